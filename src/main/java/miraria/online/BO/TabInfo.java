package miraria.online.BO;

import android.os.Bundle;

/** One tab of TabsActivity's pager: its tag, the fragment class it shows and that fragment's arguments. */
public class TabInfo {
	private String tag;

	public TabInfo(String tagPar, Class<?> clssPar, Bundle argsPar) {
		tag = tagPar;
	}

	public String getTag() {
		return tag;
	}

}
