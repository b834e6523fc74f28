/*
 * Holds the search result rows and draws them. getView inflates a new details row on every call,
 * fills the text and translation, and may align the translation to the right. It tags the add icon
 * with the row position. A tap on the icon opens FavAddActivity with that row's data and finishes
 * the hosting activity.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of SearchActivity: text, translation, sound, table and id of each result, in parallel
 * lists filled together by addItem.
 */
public class SearchAdapter extends BaseAdapter {
	/**
	 * The five lists must keep equal length and one row per index, and addItem is the only method
	 * that adds to them.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> sound = new ArrayList<String>();
	private ArrayList<String> table = new ArrayList<String>();
	private ArrayList<Integer> pid = new ArrayList<Integer>();
	Activity lcontext;
	private LayoutInflater mInflater;

	public SearchAdapter(Activity context) {
		lcontext = context;
		mInflater = context.getLayoutInflater();
	}

	public void addItem(String one, String two, String s, String t, int iid) {
		mData.add(one);
		mData1.add(two);
		sound.add(s);
		table.add(t);
		pid.add(iid);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * This returns the row's sound name, not its text.
	 */
	public String getItem(int position) {
		return sound.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each row starts from the layout. The right-alignment rule is
		// only ever added, and it cannot carry over to a row that should not have it.
		View row = mInflater.inflate(R.layout.details, parent, false);
		TextView eng = (TextView) row.findViewById(R.id.eng);
		TextView arb = (TextView) row.findViewById(R.id.arb);
		// Only the exact resource text "right", in any case, adds ALIGN_PARENT_RIGHT to the
		// translation view.
		if (lcontext.getText(R.string.trans_place).toString().equalsIgnoreCase("right")) {
			LayoutParams lp = (LayoutParams) arb.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			arb.setLayoutParams(lp);
		}
		eng.setText(mData.get(position));
		arb.setText(mData1.get(position));
		ImageView c = (ImageView) row.findViewById(R.id.addto);
		// The tag is how the shared click handler learns which row's lists to read.
		c.setTag(position);
		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// FavAddActivity sends the user back to SearchActivity when search is "yes".
				int p = (Integer) v.getTag();
				Intent i2 = new Intent(lcontext, FavAddActivity.class);
				i2.putExtra("sound", sound.get(p));
				i2.putExtra("one", mData.get(p));
				i2.putExtra("two", mData1.get(p));
				// pk carries the table name stored by addItem, such as "opposites", so
				// FavAddActivity knows where the id belongs.
				i2.putExtra("pk", table.get(p));
				i2.putExtra("id", pid.get(p));
				i2.putExtra("search", "yes");
				lcontext.startActivity(i2);
				// The search screen is finished, so coming back means a new SearchActivity; that
				// is why it restores its query from static fields.
				lcontext.finish();
				// The animation pair is set after startActivity and finish, which is where it
				// applies to this transition.
				lcontext.overridePendingTransition(R.anim.push_up_in, R.anim.fade_out);
			}
		});
		return row;
	}
}
