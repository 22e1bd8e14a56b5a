/*
 * Builds the main menu screen in code as a vertical LinearLayout: a caption bar with four action
 * icons, three rows of two menu tiles, and a two-button language switch at the bottom. Every size
 * comes from the screen width, screen height and caption height held in Preferences, and the
 * computed tile sizes are written back there. Every click handler hands off to the owning
 * ExamPDDActivity, to a Helper dialog, or to the preferences activity. onMeasure stores the
 * measured size in Preferences.screenWidth and screenHeight, which this constructor reads whenever
 * a new instance is built. ShowView only works on an instance made with the activity constructor.
 */
package com.rallezo.exampddua.pages;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.rallezo.exampddua.ExamPDDActivity;
import com.rallezo.exampddua.ExamPDDPreferencesActivity;
import com.rallezo.exampddua.Helper;
import com.rallezo.exampddua.Local;
import com.rallezo.exampddua.Preferences;
import com.rallezo.exampddua.R;
import com.rallezo.exampddua.views.CaptionBackView;
import com.rallezo.exampddua.views.MainMenuItemView;
import com.rallezo.exampddua.views.SelectCategoryView;

public class MainMenuPage extends LinearLayout{

	private ExamPDDActivity mMainActivity;
    /**
     * The two language buttons are fields, not locals, because each one's click listener must
     * reach the other, and the second one does not exist yet when the first listener is written.
     */
    SelectCategoryView scvUa;
    SelectCategoryView scvRus;
    
    /**
     * Leaves mMainActivity null and adds no children, so the page it makes has no content, and
     * calling ShowView on it would throw.
     */
    public MainMenuPage(Context context) {
		super(context);		
	}
	
	public MainMenuPage(ExamPDDActivity MainActivity) {
		super(MainActivity);	
		mMainActivity = MainActivity;
		// Marks the activity as being on the main menu as soon as the page is built, before
		// ShowView is called.
		mMainActivity.appState = ExamPDDActivity.AppState.MAIN_MENU;
		
		float captionTextSize = Preferences.MENU_ITEM_TEXT_SIZE;
		
		float captionHeight = Preferences.captionHeight;
		// The body is the screen minus two caption heights: one for the top caption bar and one
		// for the language row at the bottom. Example: screenHeight 800 and captionHeight 80 give
		// 640.
		float mainBodyHeight = Preferences.screenHeight - (int)captionHeight - (int)captionHeight;
		
		//рассчитываем необходимые размеры и отступы кнопок
		float marginDivider = 0.1f;
		// Sets aside 10% of the body for vertical spacing, spread over three rows. With a 640 body
		// this is 640 * 0.1 / 3 ≈ 21.3 per row.
		float itemHeightMarginsHeight = mainBodyHeight * marginDivider / 3;
		// Each of the three rows gets a third of the body minus that spacing taken twice. Example:
		// 213.3 - 42.7 ≈ 170.7.
		float itemHeight = mainBodyHeight / 3 - 2 * itemHeightMarginsHeight;
		// Tiles keep a 1:1.4 width-to-height ratio. Example: 170.7 / 1.4 ≈ 121.9.
		float itemWidth = itemHeight / 1.4f;
		// Two tiles per row leave three equal horizontal gaps. Example: screenWidth 480 gives (480
		// - 243.8) / 3 ≈ 78.7.
		float itemWidthMargins = (Preferences.screenWidth - (2 * itemWidth)) / 3;		
		// Three rows leave four vertical gaps. Example: (640 - 512) / 4 = 32.
		float itemHeightMargins = (mainBodyHeight - itemHeight * 3) / 4;
		
		// Publishes the computed tile geometry through Preferences so that other code can read it.
		Preferences.mainMenuItemWidth = itemWidth;
		Preferences.mainMenuItemHeight = itemHeight;
		Preferences.mainMenuItemWidthMargin = itemWidthMargins;
		Preferences.mainMenuItemHeightMargin = itemHeightMargins;				
		
		//Окружающий лайоут		
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
		this.setLayoutParams(lllp);
		
		//ставим фон меню
		this.setBackgroundResource(R.drawable.bac_curved_road);	
		//устанавливаем вертикальную ориентацию, чтобы елементы бардали строго друг под дуругом
		this.setOrientation(VERTICAL);		
		this.setGravity(Gravity.TOP);
		
		
		// The FrameLayout stacks the caption background and the icon row in the same
		// caption-height band, with the background drawn first so it sits behind the icons.
		FrameLayout flButtons = new FrameLayout(mMainActivity);
		flButtons.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)captionHeight));
		CaptionBackView bbvCaption = new CaptionBackView(mMainActivity, Preferences.screenWidth, captionHeight);
		flButtons.addView(bbvCaption);
		this.addView(flButtons);
		
		LinearLayout llButtons = new LinearLayout(mMainActivity);
		llButtons.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)captionHeight));
		flButtons.addView(llButtons);
		
		// Icons are 70% of the caption height, centred by padding. Example: caption 80 gives a
		// height of 56 and padding of (80 - 56) / 2 = 12 on each side.
		int actionButtonHeight = (int)(captionHeight * 0.7f);
		int actionButtonPadding = (int)((captionHeight - actionButtonHeight) / 2);
		// Four square icons, each one caption height wide, share the leftover width split five
		// ways. Example: (480 - 320) / 5 = 32. Only a left margin is applied, so the fifth share
		// stays empty after the last icon.
		int buttonMarginLeft = (int)((Preferences.screenWidth - captionHeight * 4)/5); 
		
		// This single LayoutParams object is given to all four icons, so a change to it affects
		// every one of them.
		LinearLayout.LayoutParams lpActionButton = new LinearLayout.LayoutParams((int)captionHeight, (int)captionHeight);
        lpActionButton.setMargins(buttonMarginLeft, 0, 0, 0);
        
		// Both branches build the same buy icon and both call BuyApp; only the image differs,
		// depending on Preferences.mIsAdFree.
		if (!Preferences.mIsAdFree){
			ImageView ivBuy = new ImageView(mMainActivity);
			ivBuy.setLayoutParams(lpActionButton);		
			ivBuy.setPadding(actionButtonPadding, actionButtonPadding, actionButtonPadding, actionButtonPadding);
			ivBuy.setScaleType(ScaleType.FIT_XY);	        
			ivBuy.setImageResource(R.drawable.action_buy);
			llButtons.addView(ivBuy);				    
			ivBuy.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					mMainActivity.BuyApp();
				}
			});		
		} else {
			ImageView ivBuy = new ImageView(mMainActivity);
			ivBuy.setLayoutParams(lpActionButton);		
			ivBuy.setPadding(actionButtonPadding, actionButtonPadding, actionButtonPadding, actionButtonPadding);
			ivBuy.setScaleType(ScaleType.FIT_XY);	        
			ivBuy.setImageResource(R.drawable.action_buyed);
			llButtons.addView(ivBuy);				    
			ivBuy.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					mMainActivity.BuyApp();
				}
			});	
		}
		
		ImageView ivRate = new ImageView(mMainActivity);
		ivRate.setLayoutParams(lpActionButton);		
		ivRate.setPadding(actionButtonPadding, actionButtonPadding, actionButtonPadding, actionButtonPadding);
		ivRate.setScaleType(ScaleType.FIT_XY);	        
		ivRate.setImageResource(R.drawable.action_rating);
		ivRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.ShowRateDialog(mMainActivity);				
			}
		});	
		llButtons.addView(ivRate);				    
		
		ImageView ivShare = new ImageView(mMainActivity);
		ivShare.setLayoutParams(lpActionButton);		
		ivShare.setPadding(actionButtonPadding, actionButtonPadding, actionButtonPadding, actionButtonPadding);
		ivShare.setScaleType(ScaleType.FIT_XY);	        
		ivShare.setImageResource(R.drawable.action_share);
		ivShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.ShowTellFriendsDialog(mMainActivity);				
			}
		});	

		llButtons.addView(ivShare);
		
		ImageView ivPref = new ImageView(mMainActivity);
		ivPref.setLayoutParams(lpActionButton);		
		ivPref.setPadding(actionButtonPadding, actionButtonPadding, actionButtonPadding, actionButtonPadding);
		ivPref.setScaleType(ScaleType.FIT_XY);	        
		ivPref.setImageResource(R.drawable.action_settings);
		ivPref.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the separate preferences activity on top of the main activity instead of
				// replacing this page.
				Intent intent = new Intent().setClass(mMainActivity, ExamPDDPreferencesActivity.class);
		        mMainActivity.startActivity(intent);				
			}
		});	
		llButtons.addView(ivPref);
		
		//первый ряд кнопок
		LinearLayout ll2 = new LinearLayout(mMainActivity);		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)(itemHeight + itemHeightMargins));
		// Only the first row has a weight, so it takes any leftover vertical height and pushes the
		// rows below it down toward the bottom edge.
		lp2.weight = 1.0f;
		ll2.setLayoutParams(lp2);
		ll2.setGravity(Gravity.TOP);
		ll2.setOrientation(HORIZONTAL);
		this.addView(ll2);	
		
		MainMenuItemView mmBileti = new MainMenuItemView(mMainActivity, itemWidth, itemHeight, Local.GetResourceString("Bilets"), captionTextSize, R.drawable.ic_main_bilets);
		// Each tile's slot is half the screen wide and one row tall; the MainMenuItemView inside
		// is sized to itemWidth by itemHeight. The left margin keeps the gap in front of each
		// tile, and in this first row the top margin adds the gap above it.
		LinearLayout.LayoutParams lpBileti = new LinearLayout.LayoutParams((int)(Preferences.screenWidth / 2f), (int)(itemHeight + itemHeightMargins));
		lpBileti.setMargins((int)itemWidthMargins, (int)itemHeightMargins, 0, 0);
		mmBileti.setLayoutParams(lpBileti);
		mmBileti.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {					
				mMainActivity.ShowSelectBiletPage();
			}
		});	
		ll2.addView(mmBileti);
		
		MainMenuItemView mmTemi = new MainMenuItemView(mMainActivity, itemWidth, itemHeight, Local.GetResourceString("Thems"), captionTextSize, R.drawable.ic_main_tems);			
		LinearLayout.LayoutParams lpTemi = new LinearLayout.LayoutParams((int)(Preferences.screenWidth / 2f), (int)(itemHeight + itemHeightMargins));
		lpTemi.setMargins((int)itemWidthMargins, (int)itemHeightMargins, 0, 0);
		mmTemi.setLayoutParams(lpTemi);
		mmTemi.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				mMainActivity.ShowSelectThemePage();
			}
		});	
		ll2.addView(mmTemi);
		
		//второй ряд кнопок
		LinearLayout ll3 = new LinearLayout(mMainActivity);		
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)(itemHeight + itemHeightMargins));
		ll3.setLayoutParams(lp3);
		ll3.setGravity(Gravity.TOP);
		ll3.setOrientation(HORIZONTAL);
		this.addView(ll3);	
		
		MainMenuItemView mmOshibki = new MainMenuItemView(mMainActivity, itemWidth, itemHeight, Local.GetResourceString("Errors"), captionTextSize, R.drawable.ic_main_errors);			
		LinearLayout.LayoutParams lpOshibki = new LinearLayout.LayoutParams((int)(Preferences.screenWidth / 2f), (int)(itemHeight + itemHeightMargins));
		// In the second and third rows the vertical gap moves to a bottom margin instead of a top
		// one.
		lpOshibki.setMargins((int)itemWidthMargins, 0, 0, (int)itemHeightMargins);
		mmOshibki.setLayoutParams(lpOshibki);
		mmOshibki.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				mMainActivity.ShowAllErrors();
			}
		});	
		ll3.addView(mmOshibki);
				
		MainMenuItemView mmExam = new MainMenuItemView(mMainActivity, itemWidth, itemHeight, Local.GetResourceString("Examen"), captionTextSize, R.drawable.ic_main_examen);				
		LinearLayout.LayoutParams lpExam = new LinearLayout.LayoutParams((int)(Preferences.screenWidth / 2f), (int)(itemHeight + itemHeightMargins));
		lpExam.setMargins((int)itemWidthMargins, 0, 0, (int)itemHeightMargins);
		mmExam.setLayoutParams(lpExam);
		mmExam.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				mMainActivity.ShowExamenPage();
			}
		});	
		ll3.addView(mmExam);
		
		//третий ряд кнопок
		LinearLayout ll4 = new LinearLayout(mMainActivity);		
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams((int)Preferences.screenWidth, (int)(itemHeight + itemHeightMargins));
		ll4.setLayoutParams(lp4);
		ll4.setGravity(Gravity.TOP);
		ll4.setOrientation(HORIZONTAL);
		this.addView(ll4);			
		
		MainMenuItemView mmMaraph = new MainMenuItemView(mMainActivity, itemWidth, itemHeight, Local.GetResourceString("Maraph"), captionTextSize, R.drawable.ic_mar);				
		LinearLayout.LayoutParams lpMaraph = new LinearLayout.LayoutParams((int)(Preferences.screenWidth / 2f), (int)(itemHeight + itemHeightMargins));
		lpMaraph.setMargins((int)itemWidthMargins, 0, 0, (int)itemHeightMargins);
		mmMaraph.setLayoutParams(lpMaraph);
		mmMaraph.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				mMainActivity.StartMaraphon();
			}
		});	
		ll4.addView(mmMaraph);	
		
		MainMenuItemView mmSprav = new MainMenuItemView(mMainActivity, itemWidth, itemHeight, Local.GetResourceString("Help"), captionTextSize, R.drawable.ic_main_help);				
		LinearLayout.LayoutParams lpSprav = new LinearLayout.LayoutParams((int)(Preferences.screenWidth / 2f), (int)(itemHeight + itemHeightMargins));
		lpSprav.setMargins((int)itemWidthMargins, 0, 0, (int)itemHeightMargins);
		mmSprav.setLayoutParams(lpSprav);
		mmSprav.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				mMainActivity.ShowHelpPage();
			}
		});	
		ll4.addView(mmSprav);
		
		// The language row has one caption height of the body set aside for it: each of its two
		// buttons is half the screen wide and one caption height tall.
		LinearLayout llLanguages = new LinearLayout(mMainActivity);		
		LinearLayout.LayoutParams lpLanguages = new LinearLayout.LayoutParams((int)Preferences.screenWidth, LayoutParams.WRAP_CONTENT);
		lpLanguages.gravity = Gravity.BOTTOM;
		llLanguages.setLayoutParams(lpLanguages);	
		llLanguages.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(llLanguages);		
		
		// Exactly one of the two language buttons starts selected, based on the saved language
		// flag.
		boolean ukrSelected = Preferences.isUkrLanguage;
		
		scvUa = new SelectCategoryView(mMainActivity, Preferences.screenWidth / 2f, captionHeight, "УКР", ukrSelected);
		scvUa.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				// Saves the language choice first, then flips the visual selection of the pair,
				// then calls the activity's ShowMainPage, so the saved value is already updated
				// when that call runs.
				Preferences.SetUkrLanguage(true);
				scvUa.Select();
				scvRus.Unselect();
				mMainActivity.ShowMainPage();
			}
		});	
		llLanguages.addView(scvUa);			
		
		scvRus = new SelectCategoryView(mMainActivity, Preferences.screenWidth / 2f, captionHeight, "РУС", !ukrSelected);
		scvRus.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				// Same order as the Ukrainian button: save the preference, swap the selection,
				// then ShowMainPage.
				Preferences.SetUkrLanguage(false);
				scvRus.Select();
				scvUa.Unselect();
				mMainActivity.ShowMainPage();
			}
		});	
		llLanguages.addView(scvRus);
	}
	
	public void ShowView() {
		// Replaces the activity's whole content with this page, so mMainActivity must be set
		// beforehand.
		mMainActivity.setContentView(this);
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Writes the measured size of the page into Preferences after every measure pass, so the
		// next page built gets its layout math from the size actually available.
		Preferences.screenWidth = getMeasuredWidth();
		Preferences.screenHeight = getMeasuredHeight();		
	}


}
