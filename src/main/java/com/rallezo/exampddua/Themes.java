/*
 * Reads R.xml.themes, adding one Theme per "them" element to the static list and registering its
 * questions through Questions.AddBiletToTheme. Attributes are read by position: 0 is the id, 1 and
 * 2 are the names, and 3 is a comma-separated list of codes. Parse errors are printed, and themes
 * read before the error remain in the list.
 */
package com.rallezo.exampddua;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Themes {

	public static List<Theme> themes = new ArrayList<Theme>();

	public static void Init(ExamPDDActivity mainActivity) {
		try {
			XmlResourceParser xpp = mainActivity.getResources().getXml(
					R.xml.themes);
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String nodeName = xpp.getName();
					if (nodeName == null)
						nodeName = "";
					if(nodeName.equals("them")){
						Theme theme = new Theme();
                        themes.add(theme);
                        theme.themeId = xpp.getAttributeIntValue(0, 0);

                        theme.nameUa = xpp.getAttributeValue(1);
                        theme.nameRus = xpp.getAttributeValue(2);
                        // Each code is split at fixed offsets: the first two characters give the
                        // bilet and the next two the question, so "0512" yields {5, 12}.
                        String[] bilets = xpp.getAttributeValue(3).split(",");
                        for (String item : bilets) {
                            int biletNum = Integer.parseInt(item.substring(0,2));
                            int questNum = Integer.parseInt(item.substring(2,4));
                            Questions.AddBiletToTheme(theme.themeId,new int[]{biletNum,questNum});
                        }
                    }
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
