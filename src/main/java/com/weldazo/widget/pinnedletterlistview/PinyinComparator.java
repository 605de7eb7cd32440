/*
 * Orders CarBrand items by their getPy1 key: equal keys tie, "@" sorts before every other key, "#"
 * after every other key, and the rest compare as strings, so "@" < "A" < "B" < "#".
 */
package com.weldazo.widget.pinnedletterlistview;

import com.weldazo.module.model.CarBrand;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CarBrand> {

	@Override
	public int compare(CarBrand o1, CarBrand o2) {
		if (o1.getPy1().equals(o2.getPy1())) {
			return 0;
		} else if (o1.getPy1().equals("@")
				|| o2.getPy1().equals("#")) {
			return -1;
		} else if (o1.getPy1().equals("#")
				|| o2.getPy1().equals("@")) {
			return 1;
		} else {
			return o1.getPy1().compareTo(o2.getPy1());
		}
	}

}
