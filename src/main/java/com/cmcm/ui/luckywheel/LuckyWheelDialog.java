/*
 * Full-screen dialog that turns a score into a one-to-five star rating, plays that many
 * slot-machine animations, then moves and shrinks the reward panel toward the credits text before
 * closing. onCreate binds the views. showReward then maps the score through getTierForCredits,
 * stores the star count in NetworkConfigManager and starts the chain. spinSlots animates one slot,
 * and each slot's animation-end listener calls spinSlots again for the next one, so slots play
 * strictly in sequence. When the stars run out, animateToCredits starts a move-and-shrink
 * animation whose end calls dismiss, which notifies the DismissCallback. The tier bounds are
 * static, shared by every instance, and reloaded from EncourageRewardUtil.getStarsDuration on each
 * lookup.
 */
package com.cmcm.ui.luckywheel;

import com.yy.iheima.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.biz.GuideConfig;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.ui.dialog.BaseDialog;

public class LuckyWheelDialog extends BaseDialog {
    private Activity activity;
    /**
     * Score compared against the tier bounds in getTierForCredits to pick the star count.
     */
    private int level;
    private TextView creditsText;
    private LinearLayout rewardLayout;
    private ImageView slotOne;
    private ImageView slotTwo;
    private ImageView slotThree;
    private ImageView slotFour;
    private ImageView slotFive;
    /**
     * May be null; dismiss checks it before calling.
     */
    private DismissCallback dismissListener;
    /**
     * Tier bounds shared by all instances: each tier covers min inclusive to max exclusive, and
     * the top tier has only a lower bound. The static block sets the defaults and loadTierConfig
     * overwrites them.
     */
    private static int tier0Min;
    private static int tier0Max;
    private static int tier1Min;
    private static int tier1Max;
    private static int tier2Min;
    private static int tier2Max;
    private static int tier3Min;
    private static int tier3Max;
    private static int tier4Min;

    /**
     * The activity is kept so playSlotAnimation can load the slot animation resource.
     */
    public LuckyWheelDialog(Activity activity, int level, DismissCallback dismissListener) {
        super(activity, R.style.main_blur_transparent_dialog);
        this.activity = activity;
        this.level = level;
        this.dismissListener = dismissListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_lucky_slot_dialog);
        // bindViews must run before showReward, because the spin chain and the final animation
        // read the view fields it sets.
        this.bindViews();
        this.showReward();
        // Together they make the window cover the screen.
        this.getWindow().setGravity(Gravity.FILL);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener runs after the window closes, on any call to dismiss, including the one at the
     * end of animateToCredits.
     */
    public void dismiss() {
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

    }

    private void bindViews() {
        this.slotOne = (ImageView)this.findViewById(R.id.slot_one);
        this.slotTwo = (ImageView)this.findViewById(R.id.slot_two);
        this.slotThree = (ImageView)this.findViewById(R.id.slot_three);
        this.slotFour = (ImageView)this.findViewById(R.id.slot_four);
        this.slotFive = (ImageView)this.findViewById(R.id.slot_five);
        this.creditsText = (TextView)this.findViewById(R.id.credits_text);
        this.rewardLayout = (LinearLayout)this.findViewById(R.id.reward_layout);
    }

    private void showReward() {
        InfocCmFreecallsAd.reportDefault();
        int star = getTierForCredits(this.level);
        // The star count is stored before any animation starts, so it is recorded even if the
        // dialog closes mid-spin.
        NetworkConfigManager.getInstance().setWatchAdLastScoreStar(star);
        // Only a five-star result is flagged in GuideConfig.
        if (star == 5) {
            GuideConfig.getInstance().markGotFiveStars();
        }

        this.startSpin(star);
    }

    /**
     * The slot index starts at 0, so stars fill slots from slotOne onward.
     */
    private void startSpin(int star) {
        this.spinSlots(star, 0, new DoneCallback() {
            public void onDone() {
                LuckyWheelDialog.this.animateToCredits();
            }
        });
    }

    private void animateToCredits() {
        // Both positions are read in window coordinates, so their difference is the distance the
        // panel travels. This runs only after the slot animations, when the views are laid out.
        int[] rewardLoc = new int[2];
        this.rewardLayout.getLocationInWindow(rewardLoc);
        int[] creditsTextLoc = new int[2];
        this.creditsText.getLocationInWindow(creditsTextLoc);
        int xDelta = creditsTextLoc[0] - rewardLoc[0];
        int yDelta = creditsTextLoc[1] - rewardLoc[1];
        AnimationSet set = new AnimationSet(true);
        set.setDuration(500L);
        set.setFillAfter(true);
        // The deltas are divided by 0.2, which multiplies them by 5, the reciprocal of the 0.2 end
        // scale added below; a 40-pixel horizontal gap becomes a 200 translate value.
        TranslateAnimation translate = new TranslateAnimation(0.0F, (float)xDelta / 0.2F, 0.0F, (float)yDelta / 0.2F);
        set.addAnimation(translate);
        // Shrinks to 20% over the same 500 ms, since the set's duration applies to both child
        // animations.
        ScaleAnimation scale = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F, 0.5F, 0.5F);
        set.addAnimation(scale);
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                LuckyWheelDialog.this.dismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.rewardLayout.startAnimation(set);
    }

    // Animates one slot per remaining star, chaining to the next slot until the stars run out.
    private void spinSlots(int creditsStar, int nextSlotIndex, final DoneCallback callback) {
        // Trace for 3 stars: slots 0, 1 and 2 play with counts 3, 2 and 1, then the count reaches
        // 0 and callback runs. For 5 stars the count hits 0 at index 5, so the star check ends the
        // chain first. A count of 0 or above 5 runs callback at once, with no slots.
        if (creditsStar != 0 && creditsStar <= 5) {
            if (nextSlotIndex >= 0 && nextSlotIndex <= 4) {
                ImageView targetSlot = null;
                switch(nextSlotIndex) {
                    case 0:
                        targetSlot = this.slotOne;
                        break;
                    case 1:
                        targetSlot = this.slotTwo;
                        break;
                    case 2:
                        targetSlot = this.slotThree;
                        break;
                    case 3:
                        targetSlot = this.slotFour;
                        break;
                    case 4:
                        targetSlot = this.slotFive;
                }

                if (targetSlot != null) {
                    // These are captured as finals for the anonymous callback; recursion continues
                    // only from the animation end, so no slot starts before the previous one
                    // finishes.
                    final int next = creditsStar - 1;
                    final int nextSlot = nextSlotIndex + 1;
                    this.playSlotAnimation(targetSlot, new DoneCallback() {
                        public void onDone() {
                            LuckyWheelDialog.this.spinSlots(next, nextSlot, callback);
                        }
                    });
                }
            } else if (callback != null) {
                callback.onDone();
            }
        } else if (callback != null) {
            callback.onDone();
        }

    }

    private void playSlotAnimation(ImageView slot, final DoneCallback callback) {
        // A null slot completes at once, so the chain keeps moving.
        if (slot == null) {
            if (callback != null) {
                callback.onDone();
            }

        } else {
            // The sprite sheet is set first, so the slot shows it while the animation runs.
            slot.setImageResource(R.drawable.slot_machine_sheet);
            // A fresh Animation is loaded for each slot because each one gets its own end
            // listener.
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.slot_machine);
            if (anim != null) {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        if (callback != null) {
                            callback.onDone();
                        }

                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                slot.startAnimation(anim);
            }

        }
    }

    /**
     * Ranges are tested from the highest tier down and the first match wins; a score that matches
     * none, such as a negative one, keeps the default of 1. With the default bounds, score 5 falls
     * in [4,8) and yields 3, and score 20 yields 5.
     */
    private static int getTierForCredits(int score) {
        int star = 1;
        // Bounds are reloaded on every call, so config changes apply the next time a dialog opens.
        loadTierConfig();
        if (tier4Min <= score) {
            star = 5;
        } else if (tier3Min <= score && score < tier3Max) {
            star = 4;
        } else if (tier2Min <= score && score < tier2Max) {
            star = 3;
        } else if (tier1Min <= score && score < tier1Max) {
            star = 2;
        } else if (tier0Min <= score && score < tier0Max) {
            star = 1;
        }

        return star;
    }

    // Config format: "min,max|min,max|min,max|min,max|min"; parsing stops at the first malformed entry.
    private static void loadTierConfig() {
        String configStr = EncourageRewardUtil.getStarsDuration();
        // Bounds loaded earlier stay in place when the config later comes back empty, because
        // nothing restores the defaults.
        if (!TextUtils.isEmpty(configStr)) {
            String[] tierConfigs = configStr.split("\\|");
            // Anything other than exactly five '|' parts leaves all bounds unchanged. For
            // "0,2|2,5|5,10|10,30|30", a score of 12 lands in [10,30) and gives 4 stars.
            if (tierConfigs.length == 5) {
                try {
                    for(int index = 0; index < 5; ++index) {
                        String oneConfig = tierConfigs[index];
                        // An empty entry ends parsing and keeps the tiers set before it.
                        if (TextUtils.isEmpty(oneConfig)) {
                            return;
                        }

                        String[] onTierConfigs = oneConfig.split(",");
                        // Entries 0 to 3 need exactly two comma parts and entry 4 exactly one. An
                        // entry with another count is skipped and the loop moves on. Both numbers
                        // are parsed before either is assigned, so a bad max leaves that tier's
                        // min untouched.
                        if (onTierConfigs.length == 2 && index != 4) {
                            int min = Integer.parseInt(onTierConfigs[0]);
                            int max = Integer.parseInt(onTierConfigs[1]);
                            switch(index) {
                                case 0:
                                    tier0Min = min;
                                    tier0Max = max;
                                    break;
                                case 1:
                                    tier1Min = min;
                                    tier1Max = max;
                                    break;
                                case 2:
                                    tier2Min = min;
                                    tier2Max = max;
                                    break;
                                case 3:
                                    tier3Min = min;
                                    tier3Max = max;
                            }
                        } else if (onTierConfigs.length == 1 && index == 4) {
                            tier4Min = Integer.parseInt(onTierConfigs[0]);
                        }
                    }
                } catch (Exception e) {
                    // keep the tiers parsed so far
                }
            }
        }

    }

    static {
        // Defaults: [0,1) is 1 star, [1,4) is 2, [4,8) is 3, [8,20) is 4, and 20 or more is 5.
        tier0Min = 0;
        tier0Max = 1;
        tier1Min = 1;
        tier1Max = 4;
        tier2Min = 4;
        tier2Max = 8;
        tier3Min = 8;
        tier3Max = 20;
        tier4Min = 20;
    }
}
