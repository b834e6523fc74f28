/*
 * Supplies the cells of the home menu grid. getCount takes the number of cells from web alone, so
 * imageId and bcolor must be at least as long as web. getView reuses the recycled cell when one is
 * given and inflates a new one only otherwise. It then sets the text, icon and background on every
 * call, so a reused cell never keeps the colour or icon of the row it showed before.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter of the home menu. web, imageId and bcolor share one index: each cell shows the
 * title and the icon over the row's colour (#rrggbb).
 */
public class CustomGrid extends BaseAdapter {
	private Context mContext;
	private final String[] web;
	private final int[] imageId;
	private final String[] bcolor;

	public CustomGrid(Context c, String[] web, int[] imageId, String[] bcolor) {
		mContext = c;
		this.web = web;
		this.imageId = imageId;
		this.bcolor = bcolor;
	}

	@Override
	public int getCount() {
		// Only web's length is counted, so an imageId or bcolor array shorter than web throws
		// ArrayIndexOutOfBoundsException once getView reaches the missing index.
		return web.length;
	}

	@Override
	public Object getItem(int position) {
		return web[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		// convertView is null when the list has no old cell to recycle; only then is grid_single
		// inflated.
		if (grid == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.grid_single, parent, false);
		}
		TextView textView = (TextView) grid.findViewById(R.id.grid_text);
		ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
		textView.setText(web[position]);
		imageView.setImageResource(imageId[position]);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
		// bcolor entry must be a valid colour string.
		grid.findViewById(R.id.grid_cell).setBackgroundColor(Color.parseColor(bcolor[position]));
		return grid;
	}
}
