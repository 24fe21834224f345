#!/bin/sh
# Makes both R classes and the resource package with Debian's aapt, and puts the classes of the AARs
# the app uses on the class path (their res/ folders are merged as overlays). $1: the local Maven repository.
set -e
M2=$1
mkdir -p target/generated-sources/r target/res target/aar target/classes
for f in "$M2"/com/android/support/*/25.3.1/*.aar "$M2"/cn/pedant/sweetalert/library/1.3/*.aar \
         "$M2"/com/pnikosis/materialish-progress/1.0/*.aar "$M2"/com/aliyun/dpa/oss-android-sdk/2.9.21/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$f" classes.jar res && cd ../../classes && jar xf ../aar/$(basename "$f" .aar)/classes.jar)
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  -S target/aar/library-1.3/res -S target/aar/materialish-progress-1.0/res \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  --extra-packages com.daldetec.loan:cn.pedant.SweetAlert:com.pnikosis.materialishprogress:com.bugtags.library:zrc.widget \
  -F target/res/resources.ap_
