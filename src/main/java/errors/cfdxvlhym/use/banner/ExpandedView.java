/*
 * Builds a full-screen ad layout: a large game-picture button on top, a 2x2 grid of ad buttons
 * below, and a close button at the top right. createView creates the views and fills the buttons
 * list in the order top-left, top-right, bottom-left, bottom-right. bindAds then gives ad images
 * to those buttons by index. Last, a pulsing scale animation is put on one of the two top buttons,
 * chosen at random. The game picture and close button both lead to launchMainActivity, while each
 * grid button gets its own ClickHandler.
 */
package errors.cfdxvlhym.use.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import errors.adsdk.use.AdManager;
import errors.cfdxvlhym.use.ads.AdImage;
import errors.ads.use.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ExpandedView implements View.OnClickListener, ViewProvider
{
  private Context context;
  private RelativeLayout root;
  private ImageButton mainButton;
  private ImageButton leftButton;
  private ImageButton rightButton;
  private ImageButton bottomLeftButton;
  private ImageButton bottomRightButton;
  private ImageButton closeButton;
  /**
   * Grid buttons in fill order; bindAds pairs ad i with entry i here.
   */
  private List buttons;
  private AdManager host = null;

  protected ExpandedView(AdManager parent)
  {
    this.host = parent;
  }

  /**
   * Must run after createView has created every button. Ads come from host.getAds(), or from the
   * config ad items when that is null. A list longer than four makes buttons.get(4) throw
   * IndexOutOfBoundsException. A shorter list leaves the remaining grid buttons without an image
   * or a listener.
   */
  private void bindAds()
  {
    this.mainButton.setBackgroundDrawable(this.host.getLoader().load(this.host.getConfig().getGamePic()));
    // A tap on the game picture goes through onClick to launchMainActivity, the same as the close
    // button.
    this.mainButton.setOnClickListener(this);
    List ads = this.host.getAds();
    if (ads == null) {
      ads = this.host.getConfig().getAdItems();
    }

    for (int i = 0; i < ads.size(); i++) {
      AdImage adImage = (AdImage)ads.get(i);
      ImageButton btn = (ImageButton)this.buttons.get(i);
      btn.setBackgroundDrawable(adImage.loadDrawable());

      btn.setOnClickListener(new ClickHandler(btn, adImage));
    }

    this.closeButton.setOnClickListener(this);
  }

  public final View createView(Context ctx) {
    this.context = ctx;
    this.root = new RelativeLayout(this.context);
    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // 4dp of padding on every side, converted to pixels with DensityUtil.
    this.root.setPadding(DensityUtil.toPixels(this.context, 4.0F), 
      DensityUtil.toPixels(this.context, 4.0F), 
      DensityUtil.toPixels(this.context, 4.0F), 
      DensityUtil.toPixels(this.context, 4.0F));

    this.root.setLayoutParams(rootParams);
    LinearLayout container = new LinearLayout(this.context);
    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(containerParams);

    container.setOrientation(LinearLayout.VERTICAL);
    this.root.addView(container);
    this.mainButton = new ImageButton(this.context);
    // Height 0 with weight 1 in a vertical LinearLayout, so the main button and the grid split the
    // height equally.
    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    mainParams.weight = 1.0F;
    this.mainButton.setLayoutParams(mainParams);
    container.addView(this.mainButton);

    LinearLayout gridLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    gridParams.weight = 1.0F;
    gridLayout.setLayoutParams(gridParams);
    gridLayout.setOrientation(LinearLayout.VERTICAL);
    container.addView(gridLayout);

    LinearLayout topLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    topParams.weight = 1.0F;
    topLayout.setLayoutParams(topParams);
    topLayout.setOrientation(LinearLayout.HORIZONTAL);
    gridLayout.addView(topLayout);

    this.buttons = new ArrayList();
    // One params object, width 0 and weight 1, is shared by all four buttons, so the two buttons
    // in each row split the width equally.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
    buttonParams.weight = 1.0F;
    this.leftButton = new ImageButton(this.context);
    this.leftButton.setLayoutParams(buttonParams);
    topLayout.addView(this.leftButton);
    this.buttons.add(this.leftButton);

    this.rightButton = new ImageButton(this.context);
    this.rightButton.setLayoutParams(buttonParams);
    topLayout.addView(this.rightButton);
    this.buttons.add(this.rightButton);
    LinearLayout bottomLayout = new LinearLayout(this.context);
    LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    bottomParams.weight = 1.0F;
    bottomLayout.setLayoutParams(bottomParams);
    bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    gridLayout.addView(bottomLayout);
    this.bottomLeftButton = new ImageButton(this.context);
    this.bottomLeftButton.setLayoutParams(buttonParams);
    bottomLayout.addView(this.bottomLeftButton);
    this.buttons.add(this.bottomLeftButton);

    this.bottomRightButton = new ImageButton(this.context);
    this.bottomRightButton.setLayoutParams(buttonParams);
    bottomLayout.addView(this.bottomRightButton);
    this.buttons.add(this.bottomRightButton);
    this.closeButton = new ImageButton(this.context);
    RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The close button sits at the top-right, above the grid.
    closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    this.closeButton.setLayoutParams(closeParams);
    // The close icon is a platform drawable, so it needs no app resources.
    this.closeButton.setBackgroundDrawable(this.context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));

    this.root.addView(this.closeButton);

    // Must follow creation of all buttons, because bindAds indexes the buttons list.
    bindAds();
    // Scales from 100% to 110% about the centre, reversing every 280 ms without end, so one pulse
    // out and back lasts 560 ms.
    ScaleAnimation animation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

    animation.setRepeatMode(Animation.REVERSE);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setDuration(280L);
    // nextInt(2) gives 0 or 1 with equal chance, picking the left or the right top button.
    if (new Random().nextInt(2) == 0) {
      this.leftButton.setAnimation(animation);
    }
    else {
      this.rightButton.setAnimation(animation);
    }
    return this.root;
  }

  /**
   * Shared by the game-picture button and the close button.
   */
  public final void onClick(View v)
  {
    this.host.launchMainActivity();
  }
}
