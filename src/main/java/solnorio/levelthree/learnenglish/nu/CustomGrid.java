package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CustomGrid extends BaseAdapter {
	public CustomGrid(Context c, String[] web, int[] imageId, String[] bcolor) {
	}
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
