/*
 * Collects static helpers for layout sizing, number and word formatting, drawing and dialogs used
 * by the exam screens. Init must be called with the main activity before DpToPixel, which reads
 * display metrics from it. The word helpers read their strings through Local. GetErrorScrollView
 * builds a scrolling view of a question's image, text, correct answer and comment, sizing each
 * part from measured heights. The rate and share dialogs log analytics events and launch other
 * apps through intents, and ShareIntentListAdapter draws each share target's name and icon.
 */
package com.rallezo.exampddua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class Helper {

	/**
	 * Set only by Init. DpToPixel dereferences it, so calling DpToPixel before Init throws a
	 * NullPointerException.
	 */
	private static ExamPDDActivity mMainActivity;	
	public static float dpiDiff = 1;
	
	public static void Init(ExamPDDActivity mainActivity) {
		mMainActivity = mainActivity;
	}
	
	public static void FormatLinearLayout(final LinearLayout ll, final float width, final float height, final int orientation) {
		// Width and height are truncated to int, so 10.9 becomes 10 pixels.
		final LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams((int)width, (int)height);
		ll.setLayoutParams(lllp);
		ll.setOrientation(orientation);
	}
	
	public static String GetStringFromNumber(final int biletNumber) {
		String numS = String.valueOf(biletNumber);
		
		// Pads to two digits: 7 gives "07", while 12 stays "12".
		if(biletNumber <= 9) {
			numS = "0" + numS;
		}
		
		return numS;
	}
	
	public static float DpToPixel(float dpSize) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, mMainActivity.getResources().getDisplayMetrics());
	}	
	
	/**
	 * Picks a plural form from the count. Values 11 to 19 map to QuestionsAh. Otherwise the last
	 * decimal digit decides, so 21 gives Voprose, and 5 or 24 give QuestionsAh.
	 */
	public static String GetVoprosovString(final int errorsCount) {
		String s;
		
		if(errorsCount > 10 && errorsCount < 20) {
			s = Local.GetResourceString("QuestionsAh");
		} else {
			final String errorsCountString = String.valueOf(errorsCount);
			// Takes the final character of the decimal string as the last digit. For -3 the string
			// is "-3", so the digit is still 3.
			final int last = Integer.valueOf(errorsCountString.substring(errorsCountString.length() - 1));
								
			switch (last) {
				case 1:
					s = Local.GetResourceString("Voprose");
					break;
				case 2:
				case 3:
				case 4:
					s = Local.GetResourceString("QuestionsAh");
					break;
				default:
					s = Local.GetResourceString("QuestionsAh");
					break;
			}		
		}
		
		return s;
	}
	
	/**
	 * Follows the same rule with three forms. Values 11 to 19 give Oshibok. A last digit of 1
	 * gives Oshibku (21), and 2 to 4 give Oshibki (3, 22). Any other count, including 0, gives
	 * Oshibok.
	 */
	public static String GetOshibokString(final int errorsCount) {
		String s;
		
		if(errorsCount > 10 && errorsCount < 20) {
			s = Local.GetResourceString("Oshibok");
		} else {
			final String errorsCountString = String.valueOf(errorsCount);
			final int last = Integer.valueOf(errorsCountString.substring(errorsCountString.length() - 1));
								
			switch (last) {
				case 1:
					s = Local.GetResourceString("Oshibku");
					break;
				case 2:
				case 3:
				case 4:
					s = Local.GetResourceString("Oshibki");
					break;
				default:
					s = Local.GetResourceString("Oshibok");
					break;
			}		
		}
		
		return s;
	}
	
	public static float GetProgress(int position, int count) {
		// Maps a zero-based position to a fraction from 0 to 1. A single item counts as complete.
		// Position 2 of 5 gives 2 / 4 = 0.5, and the last position reaches 1.
		return count == 1 ? 1 : position == 0 ? 0 : (float)position / (count - 1);
	}
	
    public static Paint GetGrayGradientPaint(float height) {
    	//градиент
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        // The gradient runs top to bottom: gray at both edges and white from 8% to 92% of the
        // height. MIRROR reflects the pattern past the given height.
        final int[] colorsBackGround = new int[] { Color.GRAY, Color.WHITE, Color.WHITE, Color.GRAY };
        final float[] positionsBackGround = new float[] { 0.00f, 0.08f, 0.92f, 1.00f };    

        final LinearGradient shader = new LinearGradient(0, 0, 0, height, colorsBackGround, positionsBackGround, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        return paint;        
    }   
    
    /**
     * Returns a ScrollView holding a vertical layout. Callers supply the width and the height
     * available for scrolling.
     */
    public static ScrollView GetErrorScrollView(ExamPDDActivity examPDD, Question currentQuestion, float width, float scrollHeight) {
		final ScrollView sv = new ScrollView(examPDD);
		final LinearLayout.LayoutParams svlp = new LinearLayout.LayoutParams((int)width, (int)scrollHeight);	
		svlp.weight = 1;
		sv.setLayoutParams(svlp);		
		
		final LinearLayout bodyLayout = new LinearLayout(examPDD);
		bodyLayout.setLayoutParams(svlp);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(bodyLayout);

		final ImageView iv = new ImageView(examPDD);
		
		float imageHeight = 0;
		
		if(currentQuestion.hasImage) {
			// The image takes 3/8 of the width, so a width of 800 gives 300. The float division
			// keeps fractions.
			imageHeight = width / 8 * 3;
	       // With null type and package, getIdentifier needs ImageResourceString to be a full
	       // resource name that includes package and type. An unknown name yields 0.
	       final int resid = examPDD.getResources().getIdentifier(currentQuestion.ImageResourceString, null, null);
		   iv.setImageResource(resid);	  
		   iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	       final LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams((int)width, (int)imageHeight);	       
	       iv.setLayoutParams(ilp);
	       bodyLayout.addView(iv);
		}

   	    // This is the height left for the three texts after the image. With no image it is the
   	    // whole scroll height.
   	    final float restHeight = scrollHeight - imageHeight; 
   	    
		final TextView twQuestion  = new TextView(examPDD);
		twQuestion.setBackgroundColor(Color.rgb(0, 50, 50));		
		twQuestion.setPadding(Preferences.padding, Preferences.padding * 2, Preferences.padding, Preferences.padding * 2);				
		twQuestion.setTextColor(Color.WHITE);
		twQuestion.setGravity(Gravity.CENTER);
		twQuestion.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twQuestion.setWidth((int)width);
		twQuestion.setText(currentQuestion.GetQuestion());
		// Measuring before layout gives the text's natural height. That height is used below both
		// to test whether everything fits and to share out the space.
		twQuestion.measure((int)width, 0);
		final float questionHeight = twQuestion.getMeasuredHeight();		
		
		final TextView twAnswer = new TextView(examPDD);
		twAnswer.setBackgroundColor(Color.rgb(128, 255, 128));		
		twAnswer.setPadding(Preferences.padding, Preferences.padding, Preferences.padding, Preferences.padding);				
		twAnswer.setTextColor(Color.BLACK);
		twAnswer.setGravity(Gravity.CENTER);
		twAnswer.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twAnswer.setWidth((int)width);
		// correctAnswerNumber is 1-based, hence the -1 index into the answers list.
		twAnswer.setText(currentQuestion.GetAnswers().get(currentQuestion.correctAnswerNumber - 1));
		twAnswer.measure((int)width, 0);
		final float answerHeight = twAnswer.getMeasuredHeight();

		final TextView twComment = new TextView(examPDD);
		twComment.setPadding(Preferences.padding, Preferences.padding, Preferences.padding, Preferences.padding);							
		twComment.setWidth((int)width);			
		twComment.setText(currentQuestion.GetComment());
		twComment.setTextSize(Preferences.DEFAULT_TEXT_SIZE);
		twComment.setTextColor(Color.BLACK);
		twComment.setGravity(Gravity.CENTER);
		twComment.measure((int)width, 0);
		final float commentHeight = twComment.getMeasuredHeight();
		
		// stretch the texts proportionally when everything fits into the scroll area
		if(imageHeight + questionHeight + answerHeight + commentHeight < scrollHeight) {
			// Each text gets a share of restHeight in proportion to its measured height. With
			// heights 100, 50 and 50 and a restHeight of 400, the question, answer and comment
			// become 200, 100 and 100. When the content is too tall, natural heights are kept and
			// the view scrolls.
			twQuestion.setHeight((int)((questionHeight / (questionHeight + commentHeight + answerHeight)) * restHeight));
			twComment.setHeight((int)((commentHeight / (questionHeight + commentHeight + answerHeight)) * restHeight));
			twAnswer.setHeight((int)((answerHeight / (questionHeight + commentHeight + answerHeight)) * restHeight));
		}
				
		bodyLayout.addView(twQuestion);
		bodyLayout.addView(twAnswer);
		bodyLayout.addView(twComment);
		
		return sv;
    }   
    
	public static void ShowRateDialog(final ExamPDDActivity mContext) {    		
		// An All event is logged whenever the dialog opens. A True or Later event is then logged
		// by the button pressed.
		EasyTracker.getTracker().sendEvent("Rate", "All", null, 1L);
		
    	final AlertDialog.Builder b = new AlertDialog.Builder(mContext);
    	b.setTitle(Local.GetResourceString("GoodUser"));
    	b.setMessage(Local.GetResourceString("Thanks"));

    	b.setPositiveButton(Local.GetResourceString("Rate"), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// The flag is saved before the store page is launched, so it persists even if the
    			// launch throws. The catch stops a missing store app from crashing the screen.
    			try {
    				EasyTracker.getTracker().sendEvent("Rate", "True", null, 1L);
    				Preferences.SetDontShowRate(true); //don't show more
    				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rallezo.exampddua")));
    			}
    			catch (Exception e) {
    			}
    			dialog.dismiss();
    		}
    	});

    	b.setNeutralButton(Local.GetResourceString("Later"), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
				EasyTracker.getTracker().sendEvent("Rate", "Later", null, 1L);
    	            	            
                // Later also sets the flag, so either button stops the dialog from being shown
                // again.
                Preferences.SetDontShowRate(true); //don't show more
    			dialog.dismiss();
    		}
    	});

    	b.show();
    }   
	
	public static void ShowTellFriendsDialog(final Activity context) {
		EasyTracker.getTracker().sendEvent("Tell friend", "All", null, 1L);
		
    	final Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	// Lists the installed activities that accept a plain-text send. The dialog shows them in
    	// this order through ShareIntentListAdapter.
    	final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sendIntent, 0);

    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(Local.GetResourceString("TellFriend"));

    	final ShareIntentListAdapter adapter = new ShareIntentListAdapter(context, R.layout.basiclistview, activities.toArray());

    	builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// which is the index of the tapped row, so getItem returns the matching
    			// ResolveInfo.
    			final ResolveInfo info = (ResolveInfo) (adapter.getItem(which));
    			EasyTracker.getTracker().sendEvent("Tell friend", "Clicked", null, 1L);
    			EasyTracker.getTracker().sendEvent("Tell friend", info.activityInfo.packageName, null, 1L);
    			
    			// A target whose package name contains this encoder package gets an ENCODE intent
    			// carrying the store link as text. Any other target gets a plain-text send with a
    			// localized subject and body.
    			if(info.activityInfo.packageName.contains("com.google.zxing.client.android")) {
    				final Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
    				intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
    				intent.putExtra("ENCODE_DATA", "market://details?id=com.rallezo.exampddua&referrer=utm_source%3Dfriend");
    				context.startActivity(intent);
    			} else {
        			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        			// setClassName sends the intent straight to the picked activity instead of
        			// asking the system to choose again.
        			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        			intent.setType("text/plain");
        			intent.putExtra(Intent.EXTRA_SUBJECT, Local.GetResourceString("TellFriendSubj"));
        			intent.putExtra(Intent.EXTRA_TEXT, Local.GetResourceString("TellFriendBody"));
        			context.startActivity(intent);    				
    			}
    		}
    	});

    	final AlertDialog dlg = builder.create();
    	dlg.show();		
	}   		
	
	/**
	 * Renders the share targets. items holds ResolveInfo objects, and the row layout must contain
	 * views with the ids text and icon.
	 */
	public static class ShareIntentListAdapter extends ArrayAdapter {
		Activity context;
		Object[] items;
		int layoutId;
		boolean[] arrows;
		
		public ShareIntentListAdapter(Activity context, int layoutId,
				Object[] items) {
			super(context, layoutId, items);
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;		
		}
	
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View row;
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call and convertView is not reused. The label and
			// icon come from the target app's ApplicationInfo through the PackageManager.
			row = inflater.inflate(layoutId, null);
			
			TextView label = (TextView)row.findViewById(R.id.text);
			label.setText(((ResolveInfo)items[pos]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());			
	
			ImageView image = (ImageView)row.findViewById(R.id.icon);
			image.setImageDrawable(((ResolveInfo)items[pos]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
			
			return row;
		}
	}		
}
