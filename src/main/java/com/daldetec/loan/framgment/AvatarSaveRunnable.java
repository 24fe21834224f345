/*
 * Posted by AvatarSaveListener to the main thread, it tells the fragment's listener, if one is
 * set, that step 3 is finished.
 */
package com.daldetec.loan.framgment;

class AvatarSaveRunnable implements Runnable {
    final AvatarSaveListener owner;

    AvatarSaveRunnable(AvatarSaveListener owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void run() {
        // With no listener set, the posted run does nothing.
        if (this.owner.fragment.listener != null) {
            this.owner.fragment.listener.onStepFinished(3);
        }

    }
}
