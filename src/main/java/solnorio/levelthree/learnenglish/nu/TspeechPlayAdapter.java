/*
 * Lists one TTS word list as rows, each view built from the three parallel lists at the same
 * index, which addItem fills together so they stay aligned. getView reads TspeechPlay.remove to
 * show or hide each row's icon, and a confirmed delete goes through MyDb, restarts TspeechPlay
 * with its sendto code and edit mode, then finishes the current screen, so the adapter's context
 * must be a TspeechPlay. The size given to the constructor, when above zero, sets both texts' size
 * in sp.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of one TTS list: the word, its translation and its twords id, in parallel lists indexed by
 * row position. In edit mode each row's icon deletes its word.
 */
public class TspeechPlayAdapter extends BaseAdapter {
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	/**
	 * Database ids of the words, read only by the delete handler at the row's position.
	 */
	private ArrayList<Integer> id = new ArrayList<Integer>();

	private LayoutInflater mInflater;
	Context lcontext;
	int size;

	public TspeechPlayAdapter(Context context, int s) {
		lcontext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = s;
	}

	public void addItem(final String item, final String item1, int idd) {
		mData.add(item);
		mData1.add(item1);
		id.add(idd);
		// Every added row redraws the list at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the word, the text TspeechPlay speaks.
	 */
	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id; the word's database id stays in the id list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused, so a layout rule
		// added below belongs to this row's fresh params only.
		convertView = mInflater.inflate(R.layout.details, parent, false);
		TextView eng = (TextView) convertView.findViewById(R.id.eng);
		TextView arb = (TextView) convertView.findViewById(R.id.arb);
		// When the trans_place string is "right", in any case, the translation is aligned to the
		// row's right edge.
		if(lcontext.getText(R.string.trans_place).toString().equalsIgnoreCase("right"))
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arb.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			arb.setLayoutParams(params);
		}

		ImageView chat = (ImageView) convertView.findViewById(R.id.addto);
		chat.setImageResource(R.mipmap.n_delete);
		// The delete icon shows only in edit mode.
		if(TspeechPlay.remove.equalsIgnoreCase("s"))
		{
			chat.setVisibility(View.VISIBLE);
		}
		else
		{
			chat.setVisibility(View.INVISIBLE);
		}
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				AlertDialog.Builder builder = new AlertDialog.Builder(lcontext);
				builder.setTitle(lcontext.getText(R.string.delete_confirmText));
				builder.setPositiveButton(lcontext.getText(R.string.yes_textospeech), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyDb dbhelper = new MyDb(lcontext);
						dbhelper.openDataBase();
						// Deletes the row by its database id, then reopens the list from the database.
						dbhelper.deleteTwordnew(id.get(position));
						Intent intent = new Intent(lcontext, TspeechPlay.class);
						// Carrying the list code and edit mode makes the reopened screen show the
						// same list with its delete icons still on.
						intent.putExtra("code", TspeechPlay.sendto);
						intent.putExtra("remove", TspeechPlay.remove);
						lcontext.startActivity(intent);
						((TspeechPlay) lcontext).finish();
					}
				});
				builder.setNegativeButton(lcontext.getText(R.string.no_text), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing the dialog deletes nothing.
						dialog.cancel();
					}
				});
				builder.show();
			}
		});

		eng.setText(mData.get(position));
		arb.setText(mData1.get(position));
		// With size 18, both texts become 18 sp; zero or less keeps the layout's size.
		if(size>0)
		{
			eng.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			arb.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
		return convertView;
	}
}
