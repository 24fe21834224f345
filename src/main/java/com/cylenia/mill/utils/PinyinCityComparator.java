package com.cylenia.mill.utils;

import com.cylenia.mill.entity.City;

import java.util.Comparator;

/**
 * 按拼音首字母对城市排序
 */

public class PinyinCityComparator implements Comparator<City> {


    @Override
    public int compare(City o1, City o2) {
    	
    	if(o1.getSortLetters().equals(o2.getSortLetters())) {
    		return 0;
    	} else if(o1.getSortLetters().equals("@")
    			|| o2.getSortLetters().equals("#")) {
    		
			return -1;
			
		}else if(o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")){
			
			return 1;
		}
		else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
        
    }

}
