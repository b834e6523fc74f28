/*
 * Turns the names prepared by SecondActivity into list rows and decides what happens when a row is
 * tapped. A row whose count label is anything but "no" uses the n_item layout, with a count badge
 * in a random colour; other rows use the plain item layout. The click handler looks first at the
 * row's tosend value ("morelessons"), then at page, the submenu key passed in by SecondActivity.
 * It then starts the matching screen with extras taken from result, SecondActivity.tosend and
 * SecondActivity.cater at the same position. Quiz and results entries first ask MyDb whether there
 * is data, and show an alert when there is none.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class SecondAdapter extends BaseAdapter {
    /**
     * result, noOf and SecondActivity's static tosend and cater arrays are all indexed by the same
     * list position, so they must have equal lengths.
     */
    String [] result;
    Context context;
    int [] imageId;
    String page;
    String[] noOf;
    int imgId;

    /**
     * Static, so each new adapter overwrites the inflater that every instance uses.
     */
    private static LayoutInflater inflater=null;
    
    Random rand;
    /**
     * red, blue and green are rewritten for each badge, so they keep only the colour of the most
     * recently built row.
     */
    int red ;
    int blue;
    int green;

    public SecondAdapter(SecondActivity mainActivity, String[] prgmNameList, int prgmImages,String page,String[] noOfValues) {
        result=prgmNameList;
        context=mainActivity;
        imgId = prgmImages;
        this.page=page;
        noOf = noOfValues;

        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rand= new Random();

    }
    public int getCount() {
        return result.length;
    }

    public Object getItem(int position) {
        // Returns the position itself rather than a row value. No code here calls it, because
        // getView indexes the arrays directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new Holder is made on every getView call and never stored on the view. It only groups the
     * view lookups inside a single call.
     */
    public class Holder
    {
        TextView tv;
        ImageView img;
        TextView no;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        
    	// convertView is ignored, so each call inflates a fresh row.
    	Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.item, null);
        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
        
        // For verb pages the label joins the name and its tosend value, for example "go" plus
        // "went" gives "go went". That joined text is kept only while the row stays on the plain
        // item layout.
        if ((page.equalsIgnoreCase("irr_verbs"))||(page.equalsIgnoreCase("re_verbs")))
        holder.tv.setText(result[position]+" "+SecondActivity.tosend[position]);
        else 
        holder.tv.setText(result[position]);
        
        // When the row has a count, the plain row inflated above is discarded and n_item is
        // inflated in its place. Its label is reset to the name alone.
        if (!noOf[position].equalsIgnoreCase("no")) {
        rowView = inflater.inflate(R.layout.n_item, null);
        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
        holder.no=(TextView) rowView.findViewById(R.id.textView2);
        holder.tv.setText(result[position]);

        
        GradientDrawable bgShape = (GradientDrawable)holder.no.getBackground();
   	    
   	    // mutate() gives this badge its own copy of the drawable's state, so the setColor below
   	    // does not recolour other views built from the same background resource.
   	    bgShape.mutate();
   	 
   	    // nextInt(255) yields 0 to 254, so no channel ever reaches full 255.
   	    red = rand.nextInt(255);
 	    blue = rand.nextInt(255);
 	    green = rand.nextInt(255);
   	    bgShape.setColor(Color.rgb(red,green,blue));
   	    
   	    double luma = (0.299*red+ 0.587*green + 0.114*blue); // perceived brightness (BT.601 weights)
 	        // white text on dark backgrounds
 	        if (255-luma > 105){
 	        	holder.no.setTextColor(Color.WHITE);
 	        }
 	       
        holder.no.setText(noOf[position]);
        }
        
        holder.img.setImageResource(imgId);
        // The listener captures position, so each row's click reads the arrays at that row's index
        // when the tap happens.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                clickedView.setSelected(true);
                
                // This test runs before any page test, so a "morelessons" row opens SiteActivity
                // on every page.
                if (SecondActivity.tosend[position].equalsIgnoreCase("morelessons")) {
                	
                	Intent intent = new Intent(context, SiteActivity.class);
                 	intent.putExtra("cpage",result[position]);
                     context.startActivity(intent);
                } else  if ((page.equalsIgnoreCase("grammar")) || (page.equalsIgnoreCase("phonetics")) || (page.equalsIgnoreCase("idioms")))  {
                         Intent intent = new Intent(context, WebActivity.class);
                         intent.putExtra("pk", SecondActivity.tosend[position]);
                         intent.putExtra("cpage",result[position]);
                         intent.putExtra("cat", SecondActivity.cater[position]);
                         context.startActivity(intent);
                         
                } else if ((page.equalsIgnoreCase("vocabulary")) || (page.equalsIgnoreCase("phrases")) 
                		|| (page.equalsIgnoreCase("synonyms")) || (page.equalsIgnoreCase("opposites")) ) {
                	 Intent intent ;
                	 intent = new Intent(context, PlayActivity.class);
                	 // The PlayActivity intent made just above is replaced for opposites. Both
                	 // branches put the same pk and table extras; only the target activity
                	 // differs.
                	 if (page.equalsIgnoreCase("opposites")) {
                		 intent = new Intent(context, OppositeActivity.class);
                		 intent.putExtra("pk", SecondActivity.tosend[position]);
                		 intent.putExtra("table",SecondActivity.cater[position]);
                	 }else { 
                		 intent.putExtra("pk", SecondActivity.tosend[position]);
                		 intent.putExtra("table",SecondActivity.cater[position]);
                	     }
                		 intent.putExtra("cpage",result[position]);
                	     context.startActivity(intent);
                	
                }  else  if ((page.equalsIgnoreCase("conversations")))  {
                       Intent intent;
               
                       intent = new Intent(context, ConversationActivity.class);
                	   intent.putExtra("pk", SecondActivity.tosend[position]);
                        intent.putExtra("cpage",result[position]);
                        context.startActivity(intent);
                      
                	
                } else  if ((page.equalsIgnoreCase("video")))  {
                	// videos open nothing
                	
                } else  if ((page.equalsIgnoreCase("irr_verbs"))||(page.equalsIgnoreCase("re_verbs")))  {
                	 // Verb rows send cater as pk, the name as both verb and cpage, and tosend as
                	 // averb.
                	 Intent intent;                                                                                                                
                		 intent = new Intent(context, VerbActivity.class);
                		 intent.putExtra("pk", SecondActivity.cater[position]);
                         intent.putExtra("verb", result[position]);
                         intent.putExtra("cpage",result[position]);
                         intent.putExtra("averb", SecondActivity.tosend[position]);
                         context.startActivity(intent);
                	
                } else  if ((page.equalsIgnoreCase("quiz")))  {
                   // Inside the quiz page, tosend chooses the test type. Each type other than
                   // "choose" first checks MyDb for stored material and shows its own alert string
                   // when none is found.
                   showAlert mshow = new showAlert(context);
                	 Intent intent;   
                	if (SecondActivity.tosend[position].equalsIgnoreCase("choose")) {
                		 intent = new Intent(context, QuestionActivity.class);
                	 intent.putExtra("pk", SecondActivity.cater[position]);
                	 intent.putExtra("verb",result[position]);
                      intent.putExtra("cpage",result[position]);
                     context.startActivity(intent);
                	
                     }  else if (SecondActivity.tosend[position].equalsIgnoreCase("spelling")) {
                		 
                		 MyDb dbhelper = new MyDb(context);
                   		
                  		Cursor stcur2 = dbhelper.getVisitedKeywords();
                        Cursor stcur3 = dbhelper.getVisitedVocabulary();
                        
                        // Spelling opens when either the visited keywords or the visited
                        // vocabulary query returns at least one row.
                        if ((stcur3.getCount()>0) || (stcur2.getCount()>0)){
                		 intent = new Intent(context, Question1Activity.class);
                   	 intent.putExtra("pk", SecondActivity.cater[position]);
                   	 intent.putExtra("verb",result[position]);
                         intent.putExtra("cpage",result[position]);
                        context.startActivity(intent);
                        } else 
                        	mshow.showAlert(context.getText(R.string.no_spellings).toString());
                        // The cursors and helper are closed on both outcomes, after the activity
                        // has been started or the alert shown.
                        stcur2.close();
                        stcur3.close();
                        dbhelper.close();
                        
                   	
                        }  else if (SecondActivity.tosend[position].equalsIgnoreCase("tts_spelling")) {
                   		 MyDb dbhelper = new MyDb(context);
                      		
                   		Cursor stcur3 = dbhelper.getspelling_tts();
                   		if (stcur3.getCount()>0)  {
                    		 intent = new Intent(context, TtsSpellingTest.class);
                      	 intent.putExtra("pk", SecondActivity.cater[position]);
                      	 intent.putExtra("verb",result[position]);
                         intent.putExtra("cpage",result[position]);
                        context.startActivity(intent);
                   		}else
                   			mshow.showAlert(context.getText(R.string.no_tts_words).toString());
                   		stcur3.close();
                   		dbhelper.close();
                   		
                        } else  if (SecondActivity.tosend[position].equalsIgnoreCase("synonymes")) {
                        	
                         	MyDb dbhelper = new MyDb(context);
                           	
                         	Cursor stcur3 = dbhelper.getVisitedSynonms();
                              
                         	if (stcur3.getCount()>0) {        // are any item selected before 
                        		 intent = new Intent(context, Question2Activity.class);
                           	 intent.putExtra("pk", SecondActivity.cater[position]);
                           	 intent.putExtra("verb",result[position]);
                              intent.putExtra("cpage",result[position]);
                             context.startActivity(intent);
                         	} else
                        	mshow.showAlert(context.getText(R.string.no_synonyms).toString());
                         	stcur3.close();
                         	dbhelper.close();
                           	
                           
                        } else {
                        	
	                         	MyDb dbhelper = new MyDb(context);
	                           	
	                         	Cursor stcur3 = dbhelper.getVisitedOpposite();		
	                        	
	                         	if (stcur3.getCount()>0) {        // are any item selected before 
	                     		 intent = new Intent(context, Question3Activity.class);
	                       	 intent.putExtra("pk", SecondActivity.cater[position]);
	                       	 intent.putExtra("verb",result[position]);
	                          intent.putExtra("cpage",result[position]);
	                         context.startActivity(intent);
	                     	} else
	                    	mshow.showAlert(context.getText(R.string.no_opposite).toString());
	                         	stcur3.close();
	                         	dbhelper.close();
		                     
                      }
                     
                } else  if ((page.equalsIgnoreCase("results")))  {
                	MyDb dbhelper = new MyDb(context);

                	showAlert mshow = new showAlert(context);
                	 Intent intent;                                                                                                              
                	 Cursor stcur;
                	// Each results type queries getResults with its own key and passes that same
                	// key as pk to ResultActivity: multiple → "one", spelling → "two", synonyms →
                	// "three", opposites (the fallback) → "four", tts_spelling → "five".
                	if (SecondActivity.tosend[position].equalsIgnoreCase("multiple")) {
                	
                		stcur = dbhelper.getResults("one");
                		
                		if (stcur.getCount()>0) {
                		 intent = new Intent(context, ResultActivity.class);
                	 intent.putExtra("pk", "one");
                     intent.putExtra("verb", result[position]);
                     intent.putExtra("cpage",result[position]);
                     context.startActivity(intent);
                     }else
                    	mshow.showAlert(context.getText(R.string.no_multiResult).toString());
                    		
                	
                } else  if ((SecondActivity.tosend[position].equalsIgnoreCase("spelling")) )   {
                	
                		stcur = dbhelper.getResults("two");
                		
                		if (stcur.getCount()>0) {
                		 intent = new Intent(context, ResultActivity.class);
                		 intent.putExtra("pk", "two");
                         intent.putExtra("verb", result[position]);
                         intent.putExtra("cpage",result[position]);
                         context.startActivity(intent);
                     }else 
                    	 mshow.showAlert(context.getText(R.string.no_spellResult).toString());
                		
                	
                } else if ((SecondActivity.tosend[position].equalsIgnoreCase("tts_spelling")) )   {
                	
            		stcur = dbhelper.getResults("five");
            		
            		if (stcur.getCount()>0) {
            		 intent = new Intent(context, ResultActivity.class);
            		 intent.putExtra("pk", "five");
                     intent.putExtra("verb", result[position]);
                     intent.putExtra("cpage",result[position]);
                     context.startActivity(intent);
                 }else 
                	 mshow.showAlert(context.getText(R.string.no_tts_words_result).toString());
            		
                } else  if ((SecondActivity.tosend[position].equalsIgnoreCase("synonyms")) )   {
                    
                	stcur = dbhelper.getResults("three");
                	
                	if (stcur.getCount()>0) {
                		 intent = new Intent(context, ResultActivity.class);
                 	 intent.putExtra("pk", "three");
                     intent.putExtra("verb", result[position]);
                     intent.putExtra("cpage",result[position]);
                     context.startActivity(intent);
                	} else 
                	 mshow.showAlert(context.getText(R.string.no_synonymResult).toString());
                	
                } else { 
                	// otherwise the opposites results
                	stcur = dbhelper.getResults("four");
                	
                	if (stcur.getCount()>0) {
                		 intent = new Intent(context, ResultActivity.class);
                 	     intent.putExtra("pk", "four");
                         intent.putExtra("verb", result[position]);
                         intent.putExtra("cpage",result[position]);
                         context.startActivity(intent);
                	} else 
                	 mshow.showAlert(context.getText(R.string.no_oppResult).toString());
                     
                } 
                // Every branch above assigns stcur, so this single close covers whichever query
                // ran.
                stcur.close();
                dbhelper.close();
       	
                } else {


                         // Any page not named above opens QuestionActivity with only the row's
                         // tosend value as pk.
                         Intent intent = new Intent(context, QuestionActivity.class);
                         intent.putExtra("pk", SecondActivity.tosend[position]);
                        context.startActivity(intent);

                }

            }
        });

        return rowView;
    }

}
