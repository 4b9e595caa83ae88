/*
 * Streams UTF-8 XML into a list with one Province per Province element, whose text holds
 * "name,code". The list is created at the document start and each Province is appended at its end
 * tag.
 */
package com.ixrirel.boxpay.model.base.spec.xmlparser;

import android.util.Xml;

import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.Province;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * pull方式解析器
 */
public class PullProvinceParser implements ProvinceParser {

	@Override
	public List<Province> parse(InputStream is) throws Exception {
		List<Province> list = null;
		Province province = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType(); // 产生第一个事件
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:

				list = new ArrayList<>();
				break;

			case XmlPullParser.START_TAG:

				if (parser.getName().equals("Provinces")) {
				} else if (parser.getName().equals("Province")) {
					// Steps past the start tag so that getText reads the element's own text.
					parser.next();
					province = new Province();
					// 内容格式：名称,编码
					String codeString = parser.getText();
					if (!StringUtil.isNull(codeString)) {
						String[] items = codeString.split(",");
						// Only text with exactly two parts fills the fields, e.g. "A,11" gives
						// name "A" and code "11". Any other text still adds an empty Province at
						// the end tag.
						if (items.length == 2) {
							province.setId("0");
							province.setName(items[0]);
							province.setCode(items[1]);
						}
					}
				}
				break;

			case XmlPullParser.END_TAG:

				if (parser.getName().equals("Province")) {

					list.add(province);
					province = null;
				}
				break;

			}

			eventType = parser.next();
		}
		return list;
	}
}
