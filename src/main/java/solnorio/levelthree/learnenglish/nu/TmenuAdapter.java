/*
 * Feeds a ListView with rows that pair a label with a second text shown in a colored badge, both
 * held in parallel lists filled through addItem. getView inflates the fav_item layout only when no
 * recycled row is given, caches its views in a ViewHolder stored as the row tag, then paints the
 * badge a fresh random color, picks a readable text color for it, and chooses the row icon from
 * the static remove field of TspeechMenuActivity.
 */
package solnorio.levelthree.learnenglish.nu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.TreeSet;

@SuppressLint("InflateParams")
public class TmenuAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Labels; index i here matches index i in mData1, so both lists must grow together through
	 * addItem.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();

	private TreeSet<Integer> sectionHeader = new TreeSet<>();

	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SEPARATOR = 1;

	int red, green, blue;
	Context lcontext;
	Random rand;
	
	public TmenuAdapter(Context lcontext) {
		mInflater = (LayoutInflater) lcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.lcontext=lcontext;
		rand = new Random();

	}

	/**
	 * Appends one row and refreshes the list; item is the label that getItem returns, item1 the
	 * badge text.
	 */
	public void addItem(final String item, final String item1) {
		mData.add(item);
		mData1.add(item1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	public int getImage(int position) {
		return mImg.get(position).intValue();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View options_row =convertView;

		// A null convertView means nothing can be reused, so a new row is inflated and its holder
		// is attached as the tag for later calls.
		if (convertView == null) {
			options_row= mInflater.inflate(R.layout.fav_item,parent, false);
			holder.Option = (TextView) options_row.findViewById(R.id.textView1);
			holder.no = (TextView) options_row.findViewById(R.id.textView2);
			holder.cimg = (ImageView) options_row.findViewById(R.id.imageView1);
			options_row.setTag(holder);
		} else {
			holder = (ViewHolder) options_row.getTag();
		}
		// The badge background must be a GradientDrawable or this cast fails; mutate gives this
		// view its own drawable state so recoloring one row does not recolor others sharing it.
		GradientDrawable bgShape = (GradientDrawable) holder.no.getBackground();
		bgShape.mutate();

		// nextInt(255) yields 0 to 254, and a new color is drawn on every getView call, so a row's
		// badge changes color whenever it is redrawn.
		red =rand.nextInt(255);
		blue =rand.nextInt(255);
		green =rand.nextInt(255);

		bgShape.setColor(Color.rgb(red, green, blue));
		// Weighted brightness: rgb(100,100,100) gives 100, which is under 150, so the text turns
		// white; rgb(200,200,200) gives 200 and the text is black, the layout's color.
		double brightness=red*0.299+green*0.587+blue*0.114;
		if(255-brightness>105){
			holder.no.setTextColor(Color.WHITE);
		}else{
			// Needed because a recycled row may still carry white text from an earlier, darker
			// color.
			holder.no.setTextColor(Color.BLACK);
		}

		holder.Option.setText(mData.get(position));
		holder.no.setText(mData1.get(position));

		// Compared ignoring case, so "s" or "S" shows the delete icon; any other value shows the
		// list icon.
		if(TspeechMenuActivity.remove.equalsIgnoreCase("s")){
			holder.cimg.setImageResource(R.mipmap.n_delete);
		}else{
			holder.cimg.setImageResource(R.mipmap.n_flist);
		}
		return options_row;
	}

	public static class ViewHolder {
		public TextView Option;
		public TextView no;
		public ImageView cimg;
	}
}
