/*
 * Helpers for a numbered-tile grid game: toasts, alert dialogs that start or finish GameActivity,
 * shuffling and checking tile orders, preference and file storage, display metrics and an ad
 * banner. Dialog methods build an AlertDialog, attach button listeners that start activities (with
 * extras from getIntent) or finish the calling Activity, then show it; several cast the Context to
 * Activity and so need one. The challenge dialog passes the typed text to combinationIsCorrect,
 * which checks its length and grid suffix and then asks combinationIsGood whether the numbers form
 * a permutation. getRandomNumbers keeps drawing from getRandomArray until checkSolving and
 * isOrderArray accept a draw. Static fields keep the last preferences objects and the views of the
 * latest inflated dialogs, and the click listeners read them.
 */
package miraria.online.Common;

import Others.XmlUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import miraria.online.Activity.GameActivity;
import miraria.online.Activity.HelpActivity;
import miraria.online.Activity.SettingsActivity;
import miraria.online.Enumerators.CommonEnumerators;
import miraria.online.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

	public class CommonUtility 
	{
		/**
		 * Reassigned by every loadPreferences and savePreferences call, so it always refers to the
		 * file of the key used most recently.
		 */
		static SharedPreferences settings;
		static SharedPreferences.Editor editor;	
		/**
		 * The checkbox of the latest info dialog. Its listener reads this field when clicked, so
		 * it sees whichever dialog set it last.
		 */
		static CheckBox dontShowAgain;	
		/**
		 * The input and error label of the latest challenge dialog. Its button handler reads both
		 * when clicked.
		 */
		static EditText etChanllenge;
		static TextView tvChallengeMsg;
		/**
		 * Radio group of the latest online grid dialog, read by its positive button.
		 */
		static RadioGroup rbGrisSizes;
		static Spinner spinGridsOnline;
				
		public static void showToasterShort(Context context, String text)
		{
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();		
		}
		
		public static void showToasterLong(Context context, String text)
		{
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
		
		/**
		 * Same as the short toast, but placed by the enum's gravity and raised 20 pixels from that
		 * edge.
		 */
		public static void showToasterShort(Context context, String text, CommonEnumerators.ToasterPosition position)
		{
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        	toast.setGravity(position.getPosition(), 0, 20);
        	toast.show();
		}
		
		public static void showToasterLong(Context context, String text, CommonEnumerators.ToasterPosition position)
		{
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        	toast.setGravity(position.getPosition(), 0, 20);
        	toast.show();
		}

		/**
		 * Only files that already exist are rewritten as empty XML. A missing name is skipped, so
		 * no new file is created.
		 */
		private static void writeEmptyXml(Context context, String name)
		{
			XmlUtil xmlUtil = new XmlUtil();
			java.io.File file = context.getFileStreamPath(name);
			if(file.exists())
				xmlUtil.writeEmptyXmlFile(name, context);
		}
		
		public static void showResetHsDialog(final Context context, String title, String message, String yesButton, String noButton){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	builder.setTitle(title);
	    	builder.setMessage(message)
	    	       .setCancelable(false)
	    	       .setPositiveButton(yesButton, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
		    	    		// Score files are named "highscores_" plus each grid item and each
		    	    		// game mode. A grid item of "3x3" gives "highscores_3x3.xml".
		    	    		String[] gridItems = context.getResources().getStringArray(R.array.gridSpinnerItems);
		    	    		String[] gameMode = context.getResources().getStringArray(R.array.GameMode);
		    	    		
		    	    		for(int i = 0; i < gridItems.length; i++)
			    	    		writeEmptyXml(context, "highscores_" + gridItems[i] + ".xml");
			    	    		
		    	    		for(int i = 0; i < gameMode.length; i++)
			    	    		writeEmptyXml(context, "highscores_" + gameMode[i] + ".xml");

		    	    		showToasterShort(context, context.getResources().getString(R.string.ResetHsClear));
 
	    	           }
	    	       })
	    	       .setNegativeButton(noButton, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	           }       
	    	       });
	    	    	AlertDialog alert = builder.create();
	    	    	alert.show();
		}
		
		public static void showDialogOnlineGridSelector(final Context context, String title, String message, String yesButton)
	    {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Inflated without a parent because the dialog becomes its container through setView.
			View v = LayoutInflater.from(context).inflate(R.layout.onlinegridsize, null);
			rbGrisSizes = (RadioGroup)v.findViewById(R.id.rbGridSize);
			builder.setView(v);
			
	    	builder.setTitle(title);
	    	builder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() 
	    	       {
			    	   	public void onClick(DialogInterface dialog, int id) 
			    	   	{
			    	   		// Looks up the checked button inside the group, using the id the group
			    	   		// reports at click time.
			    	   		int selectedId = rbGrisSizes.getCheckedRadioButtonId();
			    	   		RadioButton gridSize = (RadioButton) rbGrisSizes.findViewById(selectedId);
			    	   		
			    	   		String gridSizeStr = gridSize.getText().toString();
			    	   		
	    	           }
	    	       });
	    	    	AlertDialog alert = builder.create();
	    	    	alert.show();
	    }
		
		public static void showInfoDialogClassic(final Context context, String title, String message, String yesButton)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View v = LayoutInflater.from(context).inflate(R.layout.infomessage, null);
			
			dontShowAgain = (CheckBox)v.findViewById(R.id.cbInfo);
			builder.setView(v);
	    	builder.setTitle(title);
	    	builder.setMessage(message)
	    	       .setCancelable(false)
	    	       .setPositiveButton(yesButton, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	        	    // The checkbox means "don't show again", so its negation is stored. A
	    	        	    // ticked box saves false and stops the dialog from appearing next
	    	        	    // time.
	    	        	    savePreferences("showInfo", !dontShowAgain.isChecked(), context);
	    	        	   
	    					Intent intent = new Intent(context, GameActivity.class);
	    					intent.putExtra("isClassicMode", true);
	    					context.startActivity(intent);

	    	           }
	    	       });

			// The builder is always set up, but the dialog is shown only while "showInfo" is true
			// (default true). After the box has been ticked, this method shows nothing and starts
			// no game.
			if(loadPreferences("showInfo", true, context))
	    	{
	    	    	AlertDialog alert = builder.create();
	    	    	
	    	    	alert.show();
	    	}
		}
		
		public static void showChallengeDialog(final Context context, String title, String message, String yesButton)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View v = LayoutInflater.from(context).inflate(R.layout.challengemessage, null);
			
			etChanllenge = (EditText)v.findViewById(R.id.etChallenge);
			tvChallengeMsg = (TextView)v.findViewById(R.id.tvChallengeMsg);
			builder.setView(v);
	    	builder.setTitle(title);
	    	builder.setMessage(message);
	    	// A placeholder listener is needed so the dialog creates a positive button. Its click
	    	// behaviour is replaced after show().
	    	builder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	           }
	    	       });
			
	    	final AlertDialog alert = builder.create();
	    	// getButton returns a button only after the dialog has been shown, so show() must come
	    	// before the listener is replaced.
	    	alert.show();
	    	// Replaces the default handler so the dialog stays open while the combination is invalid
	    	alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v) 
				{
					// The untrimmed text is validated, so stray spaces change the length and fail
					// the check. Only the value passed to the game is trimmed.
					if(!combinationIsCorrect(String.valueOf(etChanllenge.getEditableText())))
						tvChallengeMsg.setVisibility(View.VISIBLE);
					else
					{
	    				Intent intent = new Intent(context, GameActivity.class);
	    				intent.putExtra("isClassicMode", true);
	    				// GameActivity receives the accepted combination as "challengeNumbers", in
	    				// the "n,n,..._RxC" form that combinationIsCorrect checks.
	    				intent.putExtra("challengeNumbers", String.valueOf(etChanllenge.getEditableText()).trim());
	    				context.startActivity(intent);
	    				alert.dismiss();
					}
						
				}
            });
		}
		
		/**
		 * Expects comma-separated numbers, "_", then a grid size. Each length case equals the
		 * exact text length for that grid's tiles (cells minus one). Any parse error or missing
		 * "_" ends in the catch and returns false.
		 */
		private static Boolean combinationIsCorrect(String combination)
		{
			try
			{
				switch(combination.length())
				{
					// 5x5 has 24 tiles: 9 one-digit plus 15 two-digit numbers make 39 characters,
					// plus 23 commas is 62, plus "_5x5" is 66.
					case 66: 
						if(!gridSizeIsCorrect(combination, "5x5") || !combinationIsGood(combination))
							return false;
					break;
					// 4x5 or 5x4 has 19 tiles: 9 + 10*2 = 29 digits, 18 commas, 4 suffix
					// characters, for 51.
					case 51: 
						if((!gridSizeIsCorrect(combination, "4x5") && !gridSizeIsCorrect(combination, "5x4")) || !combinationIsGood(combination))
							return false;
					break;
					// 4x4 has 15 tiles: 9 + 6*2 = 21 digits, 14 commas, suffix 4, for 39.
					case 39: 
						if((!gridSizeIsCorrect(combination, "4x4")) || !combinationIsGood(combination))
							return false;
					break;
					// 3x4 or 4x3 has 11 tiles: 9 + 2*2 = 13 digits, 10 commas, suffix 4, for 27.
					case 27: 
						if((!gridSizeIsCorrect(combination, "3x4") && !gridSizeIsCorrect(combination, "4x3")) || !combinationIsGood(combination))
							return false;
						break;
					// 3x3 has 8 tiles: 8 digits, 7 commas, suffix 4, for 19.
					case 19: 
						if((!gridSizeIsCorrect(combination, "3x3")) || !combinationIsGood(combination))
							return false;
						break;
					// 2x3 or 3x2 has 5 tiles: 5 digits, 4 commas, suffix 4, for 13.
					case 13: 
						if((!gridSizeIsCorrect(combination, "2x3") && !gridSizeIsCorrect(combination, "3x2")) || !combinationIsGood(combination))
							return false;
						break;
					default:
						return false;
				}
				return true;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		
		/**
		 * The text is good when its numbers are exactly 1..n in any order, where n is how many
		 * numbers it has. "3,1,2" passes; "3,3,2" fails because the second 3 is no longer in the
		 * pool.
		 */
		private static Boolean combinationIsGood(String combination)
		{
			String[] numbers = combination.split("_")[0].split(",");
			ArrayList<Integer> listNumbers = getGridNumbers(numbers.length);
			
			boolean isCorrect = true;
			
			// Each number found is removed from the pool, so a duplicate misses on its second
			// occurrence. The loop still runs to the end, and a non-numeric entry throws
			// NumberFormatException.
			for(int i = 0; i < numbers.length; i++)
				if(listNumbers.contains(Integer.parseInt(numbers[i])))
					listNumbers.remove(listNumbers.indexOf(Integer.parseInt(numbers[i])));
				else
					isCorrect = false;
			
			return isCorrect;
		}
		
		private static ArrayList<Integer> getGridNumbers(int size)
		{
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			
			for(int i = 0; i < size; i++)
				arrayList.add(i + 1);
			
			return arrayList;
		}
		
		/**
		 * Compares only the part after the first "_", lowercased, so "5X5" matches "5x5". Text
		 * with no "_" throws ArrayIndexOutOfBoundsException, which combinationIsCorrect catches.
		 */
		private static Boolean gridSizeIsCorrect(String combination, String gridSize)
		{
			String gridSizeFromString = combination.split("_")[1].toLowerCase();
			
			if(gridSizeFromString.equals(gridSize))
				return true;
			else
				return false;
		}
		
		public static void showGetArcadeMsg(final Context context, String title, String content, String okMsg, String koMsg)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	builder.setTitle(title);
	    	builder.setMessage(content)
	    	       .setCancelable(false)
	    	       .setPositiveButton(okMsg, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	        	   // Opens this app's store page. The app_market string picks which market
	    	        	   // URI prefix is put in front of the fixed package id.
	    	        	   Intent intent = new Intent(Intent.ACTION_VIEW);
	    	        	   String market = context.getString(R.string.app_market);
	    	        	   
	    	        	   if(market.contains("amazon"))
	    	        	   	{
	    	        		   	intent.setData(Uri.parse(context.getString(R.string.MarketUriAmazon) + "miraria.online"));
	    	        		   	
	    	        	   	}
	    	        	   else
	    	        	   	{
	    	        		   	intent.setData(Uri.parse(context.getString(R.string.MarketUriGeneric) + "miraria.online"));
	    	        	   	}
	    	        	   
	    	        	   	context.startActivity(intent);
	    	           }
	    	       })
	    	       .setNegativeButton(koMsg, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	           }
	    	       });
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
		
		public static void showGameDialog(final Context context, String title, String message, String okMsg, String koMsg, boolean isClassicMode)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	builder.setTitle(title);
	    	builder.setMessage(message)
	    	       .setCancelable(false)
	    	       .setPositiveButton(okMsg, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	        	    ((Activity) context).finish();
	    	           }
	    	       })
	    	       .setNegativeButton(koMsg, new DialogInterface.OnClickListener() 
	    	       {
	    	           public void onClick(DialogInterface dialog, int id) 
	    	           {
	    	           }       
	    	       });
	    	    	AlertDialog alert = builder.create();
	    	    	alert.show();
		}
		
		public static void showGameDialogArcade(final Context context, String title, String message, String okMsg, String koMsg, boolean isClassicMode, final int actualIndexArcade, final int actualScore, final String gameMode)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	builder.setTitle(title);
	    	builder.setMessage(message);
	    	builder.setIcon(R.drawable.smile_sad);
	    	
	    	// Icons are set one after another, and the last call wins. The sad icon is the
	    	// default, classic mode gives the intermediate icon, and classic mode on the last
	    	// index of the Levels array gives the all-levels icon.
	    	if(isClassicMode)
	    		builder.setIcon(R.drawable.smile_winner_intermediate);
	    		
	    	if(isClassicMode && actualIndexArcade == context.getResources().getIntArray(R.array.Levels).length - 1)
	    		builder.setIcon(R.drawable.smile_winner_all);
	    
	    	builder.setCancelable(false);
	    	
	    	if(!isClassicMode)
	    	{
    	       // Outside classic mode the only button is positive, and it carries the koMsg label
    	       // and finishes the Activity.
    	       builder.setPositiveButton(koMsg, new DialogInterface.OnClickListener() 
    	       {
    	           public void onClick(DialogInterface dialog, int id) 
    	           {
    	        	    ((Activity) context).finish();
    	           }
    	       });
	    	}
	    	else
	    	{
	    		// An empty okMsg leaves out the next-level button, and an empty koMsg leaves out
	    		// the quit button. A caller can therefore show either button alone.
	    		if(!"".equals(okMsg))
	    		{
	    		       builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() 
	    		       {
	    		           public void onClick(DialogInterface dialog, int id) 
	    		           {
	    		        	   	// The next level's grid size, skin, level number and time are all
	    		        	   	// read at this index from parallel arrays. On the last level it
	    		        	   	// would go past them, which is why okMsg needs to be empty there.
	    		        	   	int nextGameIndex = actualIndexArcade + 1;
	    		        	   	
	    		        	   	String gridSize = context.getResources().getStringArray(R.array.gridSpinnerItems)[nextGameIndex];
	    		        	   	String skinColor = context.getResources().getStringArray(R.array.SquareSkinItems)[nextGameIndex];
	    		        	   	int levelNumber = context.getResources().getIntArray(R.array.Levels)[nextGameIndex];
	    		        	   	
	    		        	   	int timesArrayId = R.array.EasyTimes;
	    		        	   	
	    		        	   	// "EASY" and "NORMAL" pick their own time arrays, and any other
	    		        	   	// mode text falls to HardTimes. The initial EasyTimes value is
	    		        	   	// always overwritten.
	    		        	   	if(gameMode.contentEquals("EASY"))
	    		        	   		timesArrayId = R.array.EasyTimes;
	    		        	   	else if(gameMode.contentEquals("NORMAL"))
	    		        	   		timesArrayId = R.array.NormalTimes;
	    		        	   	else
	    		        	   		timesArrayId = R.array.HardTimes;
	    		        	   			
	    		        	   	int timeCountDown = context.getResources().getIntArray(timesArrayId)[nextGameIndex];
      				
	    		        	   	// The next level is launched with isClassicMode false and carries
	    		        	   	// the running score forward.
	    		        	   	Intent intent = getIntent(false, gridSize, skinColor, timeCountDown, levelNumber, nextGameIndex, actualScore, gameMode, context);
	    		        	    ((Activity) context).finish();
	    		    				
	    		    			context.startActivity(intent);
	    		           }
	    		       });
	    		}
	    		
	    		if(!"".equals(koMsg))
	    		{
	    			builder.setNegativeButton(koMsg, new DialogInterface.OnClickListener() 
	  	    	    	       {
	  	    	    	           public void onClick(DialogInterface dialog, int id) 
	  	    	    	           {
			    		        	    ((Activity) context).finish();
	  	    	    	           }       
	  	    	    	       });
	    		}
	    	}
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
		
		public static void showGameDialogClassic(final Context context, String title, String message, String okMsg, String koMsg, boolean isClassicMode, final String shareMessage)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	builder.setTitle(title);
	    	builder.setMessage(message);
	    	builder.setIcon(R.drawable.smile_winner_all);
	    	builder.setCancelable(false);
	    	
	       // Restarting finishes the current Activity and starts a new classic GameActivity with
	       // no other extras.
	       builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() 
	 	       {
	 	           public void onClick(DialogInterface dialog, int id) 
	 	           {
	     				((Activity) context).finish();
	     				Intent intent = new Intent(context, GameActivity.class);
	 				    intent.putExtra("isClassicMode", true);
	 				    context.startActivity(intent);
			       }
	 	       })
	 	       .setNegativeButton(koMsg, new DialogInterface.OnClickListener() 
	 	       {
	 	    	   		public void onClick(DialogInterface dialog, int id) 
	 	    	   		{
	 	    	   			((Activity) context).finish();
			       		}
	 	       })
	 	       .setNeutralButton(context.getString(R.string.ChallengeGame), new DialogInterface.OnClickListener() 
	 	       {
	 	    	   		public void onClick(DialogInterface dialog, int id) 
	 	    	   		{
	 	    	   			// The neutral button shares the given challenge text and then closes
	 	    	   			// the game.
	 	    	   			shareApp(context, shareMessage);
	 	    	   			((Activity) context).finish();
			       		}
	 	       });
	 	    	AlertDialog alert = builder.create();
	 	    	alert.show();
		}
		
		/**
		 * Packs every value GameActivity reads for a timed level into extras. The keys here must
		 * match the ones GameActivity reads.
		 */
		public static Intent getIntent(boolean isClassicMode, String gridSize, String skinColor, int timeCountDown, int levelNumber, int actualIndexArcade, int score, String gameMode, Context context)
		{
			Intent intent = new Intent(context, GameActivity.class);
			intent.putExtra("isClassicMode", isClassicMode);
			intent.putExtra("gridSize", gridSize);
			intent.putExtra("skinSquaresColor", skinColor);
			intent.putExtra("timeCountDown", timeCountDown);
			intent.putExtra("score", score);
			intent.putExtra("level", levelNumber);
			intent.putExtra("actualIndexArcade", actualIndexArcade);
			intent.putExtra("gameMode", gameMode);

			return intent;
		}
		
		/**
		 * Returns the numbers 1..dim-1 in random order, one per tile of a grid with dim cells. dim
		 * must be at least 2, because Random.nextInt needs a positive bound. For dim 9 it yields a
		 * shuffle of 1..8.
		 */
		public static ArrayList<Integer> getRandomArray(int dim) 
		{
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
	        Random rand = new Random();
	        int i = -1;

	        do 
	        {
	        	
	        	// Draws from 1..dim-1. Repeated draws are skipped, so the loop runs until every
	        	// value has been picked.
	        	i = rand.nextInt(dim - 1) + 1;
	        		
        		if(!arrayList.contains(i))
            		arrayList.add(i);
	            
	            
	        } while(arrayList.size() != dim - 1);
	        
	        return arrayList;
	    }
		
		/**
		 * Parses "|"-separated text. "3|1|2|" gives [3, 1, 2], because split with limit 0 drops
		 * the trailing empty piece. Empty input gives an empty list.
		 */
		public static ArrayList<Integer> getArrayListFromStringNumbers(String numbers)
		{
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			String[] numbersSplit = numbers.split("\\|", 0);
			
			for(String number : numbersSplit)
			{
				if(!number.equals("") && !number.equals("\\|"))
				arrayList.add(Integer.parseInt(number));
			}
			
			return arrayList;
		}
		
		/**
		 * Inverse of getArrayListFromStringNumbers. Every number is followed by "|", so [3, 1, 2]
		 * becomes "3|1|2|".
		 */
		public static String getStringNumbersFromArrayList(ArrayList<Integer> arrayList)
		{
			String strReturn = "";
			
			for(Integer number : arrayList)
				strReturn += number.toString() + "|";
			
			return strReturn;
		}
		
		/**
		 * Redraws until checkSolving accepts the order and it is not already sorted. On an
		 * exception a toast shows its message and the last assigned list is returned, which is
		 * empty if the first draw threw.
		 */
		public static ArrayList<Integer> getRandomNumbers(int dim, Context context) 
		{
	        ArrayList<Integer> result = new ArrayList<Integer>();
	     
	        try
	        {
		        result = getRandomArray(dim);
		        
		        if(checkSolving(result) && !isOrderArray(result))
		        	return result;
	        	
		        result = getRandomArray(dim);
		        
		        while(!checkSolving(result) || isOrderArray(result))
		        	result = getRandomArray(dim);
	        }
	        catch(Exception ex)
	        {
		        CommonUtility.showToasterShort(context, ex.getMessage());
	        }
	        
	        return result;
	    }
		
		/**
		 * [3, 1, 2] becomes "3,1,2", the same form as the number part of a challenge combination.
		 */
		public static String getNumbersCommaSeparated(ArrayList<Integer> numbers) 
		{
		    StringBuilder builder = new StringBuilder();
		    
		    for(int i = 0; i< numbers.size(); i++) 
		    {
		        builder.append(numbers.get(i));
		        
		        if(i < numbers.size() - 1) 
		            builder.append(",");
		    }
		    
		    return builder.toString();
		}
		
		/**
		 * True when element i equals i+1 for every position. An empty list counts as ordered.
		 */
		private static boolean isOrderArray(ArrayList<Integer> list)
		{
			for(int i = 0; i<list.size(); i++)
				if(list.get(i) != i+1)
					return false;

			return true;
		}
		
		/**
		 * Counts inversions, meaning pairs where a later number is smaller than an earlier one,
		 * and accepts an even total. [3, 1, 2] has 2 inversions and passes; [2, 1, 3] has 1 and
		 * fails.
		 */
		private static boolean checkSolving(ArrayList<Integer> array)
	    {
	    	int[] T = new int[array.size()];
	    	int inversions = 0;
	    	int S = 0;
	        
	        for(int i = 0; i < array.size(); i++)
	        {
	        	S = 0;
	            
	        	for(int j = i + 1; j < array.size(); j++)
	            {
	        		if(array.get(j) < array.get(i))
	        			S++;
	            }
	            
	        	// T[i] holds how many later elements are smaller than element i. The second loop
	        	// sums them.
	        	T[i] = S;
	        }
	        
	        for(int i = 0; i < T.length; i++) 
	           inversions += T[i];
	        
	        return (inversions % 2 != 1);   
	    }
		
		/**
		 * Each metric is read from the Activity's default display in physical pixels, or in dpi
		 * for getDensity.
		 */
		public static int getDisplayWidth(Activity context)
		{
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			return dm.widthPixels;
		}
		
		public static int getDisplayHeight(Activity context)
		{
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.heightPixels;
		}
		
		public static int getDensity(Activity context)
		{
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			return dm.densityDpi;
		}
		
		/**
		 * Divides by the density scale. At scale 3.0, 300 px gives 100 dp; getPxFromDp multiplies
		 * and reverses it.
		 */
		public static float getDpFromPx(float px, Context context)
		{
			final float scale = context.getResources().getDisplayMetrics().density;
			return px / scale;
		}
		
		public static float getPxFromDp(float dp, Context context)
		{
			final float scale = context.getResources().getDisplayMetrics().density;
			return dp * scale;
		}
		
		/**
		 * Each key lives in its own private preferences file named after the key, and it is read
		 * from that file.
		 */
		public static String loadPreferences(String preference, String defaultValue, Context context)
		{
			settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			return settings.getString(preference, defaultValue);
		}
		
		public static int loadPreferences(String preference, int defaultValue, Context context)
		{
			settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			return settings.getInt(preference, defaultValue);
		}
		
		public static Boolean loadPreferences(String preference, Boolean defaultValue, Context context)
		{
			settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			return settings.getBoolean(preference, defaultValue);
		}
		
		/**
		 * commit writes synchronously, so the value is stored before the method returns.
		 */
		public static void savePreferences(String preference, int value, Context context)
		{
			settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			editor = settings.edit();
			editor.putInt(preference, value);
			editor.commit();
		}
		
		public static void savePreferences(String preference, String value, Context context)
		{
			settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			editor = settings.edit();
			editor.putString(preference, value);
			editor.commit();
		}
		
		public static void savePreferences(String preference, Boolean value, Context context)
		{
			settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			editor = settings.edit();
			editor.putBoolean(preference, value);
			editor.commit();
		}

		public static void writeFile(Context context, String filename, String data) throws IOException
		{
			// MODE_PRIVATE without append replaces any earlier contents of the file.
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(data.getBytes());
			fos.close();
		}
		
		public static String ReadFile(Context context, String filename) throws IOException
		{
			StringBuilder builder = new StringBuilder();
			 
			try 
			{ 
				FileInputStream fis = context.openFileInput (filename);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader buffreader = new BufferedReader(isr);
				 
				// Only the first line is kept. For an empty file readLine returns null, which
				// StringBuilder appends as the text "null".
				builder.append(buffreader.readLine());
				buffreader.close();
			} 
			catch (Exception e) 
			{ 
				// A failure shows a toast with its message and is then passed on to the caller.
				CommonUtility.showToasterShort(context, e.getMessage());
				throw e;
			}
			
			return builder.toString();
		}
		
		public static Bitmap flip(Bitmap src, CommonEnumerators.ImageDirection dir) 
		{
		    Matrix matrix = new Matrix();
		    
		    // FLIP_NONE returns the same bitmap instance, and any other direction not listed
		    // returns null. Only the two flips create a new bitmap.
		    switch(dir)
		    {
		    case FLIP_NONE:
		    	return src;
		    case FLIP_VERTICAL:
		    	// A -1 scale on one axis mirrors along it. createBitmap applies the matrix with
		    	// filtering to the full source size.
		    	matrix.preScale(1.0f, -1.0f);
		    	break;
		    case FLIP_HORIZONTAL:
		    	matrix.preScale(-1.0f, 1.0f);
		    	break;
		    default:
		    	return null;
		    }

		    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		}
		
		public static boolean isFreeGame(Context context)
		{
			// Decided only by whether the package name, lowercased, contains "free".
			if(context.getPackageName().toLowerCase().contains("free"))
				return true;
			else
				return false;
		}
		
		public static void setBanner(Context context, LinearLayout parentLayout)
	    {    	
	    	// The context must be an Activity whose layout has a FrameLayout with id adView. The
	    	// ad goes into that frame and the separator line into parentLayout.
	    	FrameLayout layout = (FrameLayout)((Activity)context).findViewById(R.id.adView);    	
	    	
	    	AdView ad = new AdView(context);
	        ad.setAdSize(AdSize.SMART_BANNER);
	        ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	        parentLayout.addView(getNewViewLine(context));
	        layout.addView(ad);
	        
	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = new AdRequest.Builder().build();
	        ad.loadAd(adRequest);
	    }
	    
	    private static View getNewViewLine(Context context)
	    {
	    	View separator = new View(context);
	    	// The line is 1 pixel high and 30 pixels narrower than the display. On a 1080-pixel
	    	// screen it is 1050 wide, with 10-pixel side margins.
	    	separator.setLayoutParams(new LinearLayout.LayoutParams(getDisplayWidth((Activity)context) - 30, 1));
	    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)separator.getLayoutParams();
	    	params.setMargins(10, 1, 10, 0);
	    	params.gravity = Gravity.BOTTOM;
	    	separator.setLayoutParams(params);
	    	
	    	return separator;
	    }
	    
	    private static void shareApp(Context context, String shareMessage)
	    {
	    	Intent sharingIntent=new Intent(Intent.ACTION_SEND);  
	    	sharingIntent.setType("text/plain");  
	    	String shareTitle = context.getString(R.string.shareMsgTitle);  
	    	String shareSubject = context.getString(R.string.shareMsgSubject);  
	    	// The default text depends on the app_market string. A non-empty shareMessage below
	    	// replaces the chooser title, the subject and the text.
	    	String shareContent = context.getString(R.string.app_market).contains("amazon") ? context.getString(R.string.shareMsgContentAmazon) : context.getString(R.string.shareMsgContentGooglePlay);  
	    
	    	if(!"".equals(shareMessage))
	    	{
	    		shareTitle = context.getString(R.string.app_name);
	    		shareSubject = context.getString(R.string.shareMsgSubjectChallenge);
	    		shareContent = shareMessage;
	    	}
	    	
	    	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);  
	    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);  
	    	context.startActivity(Intent.createChooser(sharingIntent, shareTitle));
	    }
	    
	    /**
	     * Returns true when the item is handled so the caller can stop, and false for unknown ids.
	     * The achievements and coins items are consumed without any action.
	     */
	    public static boolean onOptionsItemSelected(MenuItem item, Context context)
	    {
	    	Intent intent = new Intent();
	    
	    	switch (item.getItemId()) 
	    	{
		    	case R.id.action_settings:
		    		intent = new Intent(context, SettingsActivity.class);
					context.startActivity(intent);
		           	return true;
	    		case R.id.action_achievements:
	    		case R.id.action_coins:
	    		   return true;
    		    case R.id.action_get_full_version:
    		    	showGetArcadeMsg(context, context.getString(R.string.GetArcadeDialogTitle), context.getString(R.string.GetArcadeExitDialogContet), context.getString(R.string.GetArcadeDialogOK), context.getString(R.string.GetArcadeDialogKO));
    			   return true;
    		    case R.id.action_share:
    		    	shareApp(context, "");
    		    	return true;
    		    case R.id.action_rate:
    		    	// Unlike the store dialog, this link uses the app's own lowercased package
    		    	// name.
    		    	if(context.getString(R.string.app_market).contains("amazon"))
    	    	   {
    	    		   	intent = new Intent(Intent.ACTION_VIEW);
    	    		   	intent.setData(Uri.parse(context.getString(R.string.MarketUriAmazon) + context.getPackageName().toLowerCase()));
    	    	   }
    	    	   else
    	    	   {
    	    		   intent = new Intent(Intent.ACTION_VIEW);
    	    		   intent.setData(Uri.parse(context.getString(R.string.MarketUriGeneric) + context.getPackageName().toLowerCase()));
    	    	   }
    	    	   
    	    	   context.startActivity(intent);
    			   return true;
	    	   case R.id.action_help:
	    		   intent = new Intent(context, HelpActivity.class);
	    		   context.startActivity(intent);
	    		   return true;
	    	   default:
	    		   return false;
	    	}
	    }
	    
	    /**
	     * Maps a display density in dpi to a size factor. 320 gives 2.2 and 480 gives 4.0; any
	     * value not listed, such as 400, keeps the default of 5.0.
	     */
	    public static double getFactorySize(int density)
	    {
	    	double factory = 5.0;
	    	
	    	switch(density)
	    	{
		    	case 120:
		    		factory = 5;
		    		break;//ldpi
		    	case 160:
		    		factory = 5;
		    		break;//mdpi
		    	case 213:
		    		factory = 5;
		    		break;//tvdpi
		    	case 240:
		    		factory = 1.7;
		    		break; //hdpi
		    	case 320:
		    		factory = 2.2;
		    		break;//xhdpi
		    	case 360:
		    		factory = 2.4;
		    		break;
		    	case 480:
		    		factory = 4.0;
		    		break;//xxhdpi
		    	case 560:
		    		factory = 5.0;
		    		break;
		    	case 540:
		    		factory = 4.5;
		    		break;
		    	case 600:
		    		factory = 4.5;
		    		break;
		    	case 640:
		    		factory = 4.0;
		    		break;//xxxhdpi
		    	case 720:
		    		factory = 4.0;
		    		break;
		    	case 768:
		    		factory = 4.0;
		    		break;
		    	case 800:
		    		factory = 4.0;
		    		break;
	    	}
	    	
	    	return factory;
	    }
	    
	}
