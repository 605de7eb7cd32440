/*
 * Checks, without starting any screen, the data rules the car screens use. PinyinComparator orders
 * brands with "@" first, "#" last and letters between. CarParam.parseJsonStr lays out every key
 * from R.raw.car_params_key in file order, and CarParamsAdapter shows section headers on each
 * group's first row and maps sections to positions both ways. The car and dealer parsers add price
 * prefixes and suffixes only to prices that are present.
 */
package com.weldazo;

import android.view.View;
import android.widget.FrameLayout;

import com.weldazo.display.adapter.CarParamsAdapter;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarParam;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.util.ResUtils;
import com.weldazo.widget.pinnedletterlistview.PinyinComparator;
import com.weldazo.zixunbao.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the car screens rest on: brand order, parameter sections and price suffixes. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest extends AppTestBase {

    @Test
    public void pinyinComparatorPutsAtFirstAndHashLastElseByLetter() {
        List<CarBrand> brands = new ArrayList<CarBrand>();
        // Each kind appears twice, so the expected "@@ABBC##" also shows that equal letters stay
        // grouped together.
        for (String py1 : new String[] { "B", "#", "@", "A", "#", "C", "@", "B" }) {
            CarBrand brand = new CarBrand();
            brand.setPy1(py1);
            brands.add(brand);
        }
        Collections.sort(brands, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (CarBrand brand : brands) {
            order.append(brand.getPy1());
        }
        assertEquals("@@ABBC##", order.toString());
    }

    @Test
    public void parametersFollowCarParamsKeyWithDashesAndSections() throws Exception {
        // The raw file is a JSON array of groups, each with letter, section, params_key and
        // params_title. keys collects every key across the groups in file order.
        JSONArray groups = new JSONArray(ResUtils.getRawString(context(), R.raw.car_params_key));
        List<String> keys = new ArrayList<String>();
        List<String> sections = new ArrayList<String>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            sections.add(group.getString("letter") + group.getString("section"));
            for (int j = 0; j < group.getJSONArray("params_key").length(); j++) {
                keys.add(group.getJSONArray("params_key").getString(j));
            }
        }
        String first = keys.get(0);
        String last = keys.get(keys.size() - 1);
        List<CarParam> params = CarParam.parseJsonStr(
                "{\"" + first + "\":\"12.98\",\"" + keys.get(1) + "\":\"0\",\"" + last + "\":\"7\",\"other\":\"x\"}");
        assertEquals(keys.size(), params.size());
        for (int i = 0; i < keys.size(); i++) {
            assertEquals(keys.get(i), params.get(i).getKey());
        }
        assertEquals("12.98", params.get(0).getValue());
        assertEquals("-", params.get(1).getValue()); // "0"
        assertEquals("-", params.get(2).getValue()); // missing
        assertEquals("7", params.get(keys.size() - 1).getValue());
        // A parameter's title is the entry at the same index in its group's params_title.
        assertEquals(groups.getJSONObject(0).getJSONArray("params_title").getString(1), params.get(1).getTitle());
        // A JSON array instead of an object yields an empty list.
        assertEquals(0, CarParam.parseJsonStr("[]").size());

        List<CarParam> tags = CarParam.getParamTag();
        // getParamTag returns one tag per group, carrying the same letter and section text.
        assertEquals(sections.size(), tags.size());
        for (int i = 0; i < tags.size(); i++) {
            assertEquals(sections.get(i), tags.get(i).getLetter() + tags.get(i).getSection());
        }

        // section headers on the first row of each section; getPositionForSection finds that row
        CarParamsAdapter adapter = new CarParamsAdapter(context(), params);
        FrameLayout parent = new FrameLayout(context());
        // Start row of the current group. Example: groups of 3 and 5 keys put section headers at
        // rows 0 and 3.
        int position = 0;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            char letter = group.getString("letter").charAt(0);
            assertEquals(position, adapter.getPositionForSection(letter));
            assertEquals(letter, adapter.getSectionForPosition(position));
            View row = adapter.getView(position, null, parent);
            assertEquals(View.VISIBLE, row.findViewById(R.id.cell_carparam_section).getVisibility());
            assertEquals(group.getString("section"), text(row, R.id.cell_carparam_section));
            if (group.getJSONArray("params_key").length() > 1) {
                // Passing row back as convertView checks that a recycled header row hides its
                // section label again for a non-first row.
                assertEquals(View.GONE, adapter.getView(position + 1, row, parent)
                        .findViewById(R.id.cell_carparam_section).getVisibility());
            }
            position += group.getJSONArray("params_key").length();
        }
        // 'Z' is not a section letter, so the result is -1. After the adapter is emptied, even 'A'
        // gives -1.
        assertEquals(-1, adapter.getPositionForSection('Z'));
        adapter.updateListView(new ArrayList<CarParam>());
        assertEquals(-1, adapter.getPositionForSection('A'));
    }

    @Test
    public void pricesCarryTheirSuffixesOnlyWhenGiven() {
        // The second car has no JG. The suffix "万" is added only when the field is present, and a
        // missing one reads as an empty string.
        List<CarSeriesCar> cars = CarSeriesCar.parseJsonStr("[{\"CarID\":\"1\",\"JG\":\"12.98\"},{\"CarID\":\"2\"}]");
        assertEquals("12.98万", cars.get(0).getJG());
        assertEquals("", cars.get(1).getJG());
        List<CarSeriesSale> sales = CarSeriesSale.parseJsonStr("[{\"basic_price\":\"12.5\"},{\"telphone\":\"1\"}]");
        // A present basic_price gets both the "￥" prefix and the "万" suffix; a missing one stays
        // empty.
        assertEquals("￥12.5万", sales.get(0).getBasic_price());
        assertEquals("", sales.get(1).getBasic_price());
    }
}
