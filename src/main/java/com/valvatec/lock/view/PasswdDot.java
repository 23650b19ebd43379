/*
 * Shows typed password characters as a row of up to ten dots and checks the input as each
 * character arrives. inputLength is the shared cursor into inputChars and dots. In match mode,
 * addChar compares against savedPassword, which setFirstEntry(false) copies from the current
 * input. setNumber compares against Preference.getPinChars(). A match disables the dots and
 * reports the password to the ICheckListener. Filling every dot without a match selects them all,
 * records an attempt on the optional ForbiddenView, and either plays the shake animation, whose
 * end resets the input, or, on every fifth setNumber miss, resets at once.
 */
package com.valvatec.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvatec.data.Preference;
import com.valvatec.lock.views.views.ForbiddenView;

public class PasswdDot extends LinearLayout {
    /**
     * Only dots below inputLength are VISIBLE; when the row is empty, dots[0] is INVISIBLE rather
     * than GONE, so the row keeps space for one dot.
     */
    ImageView[] dots;
    char[] inputChars;
    /**
     * Index of the last dot, 9 with ten dots; input is refused once inputLength exceeds it.
     */
    byte maxIndex;
    ICheckListener checkListener;
    Animation shakeAnimation;

    /**
     * Full-row misses counted only by setNumber; set back to 0 when it reaches five.
     */
    private int failCount = 0;

    public ForbiddenView forbiddenView;

    /**
     * Characters entered so far and the index where the next one is written, from 0 up to maxIndex
     * + 1.
     */
    byte inputLength = 0;
    /**
     * When true, addChar, setNumber and deleteChar ignore input.
     */
    boolean disabled = false;
    public boolean firstEntry;
    /**
     * Password from the first entry that addChar checks against when match is true.
     */
    char savedPassword[];

    /**
     * Told the entered password once it matches the one it is checked against.
     */
    public interface ICheckListener {
        void onPasswordMatched(String password);
    }

    public PasswdDot(Context context) {
        this(context, null);
    }

    public PasswdDot(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Ten dots are created, which sets the limit on input length. Without attrs (a view made
        // in code) the default dot drawable is used.
        int drawable = getResourceId("passwd_dot", "drawable");
        initDots(10, attrs == null ? drawable : attrs.getAttributeResourceValue(null, "drawable", drawable));

        // Not loaded in the layout editor, where shakeAnimation stays null.
        if (!isInEditMode()) {
            shakeAnimation = AnimationUtils.loadAnimation(getContext(), getResourceId("shake_dot", "anim"));
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Every dot is shown selected while shaking; the end handler clears this and
                    // resets, so a failed row is wiped only after the shake finishes.
                    for (ImageView v : dots) {
                        v.setSelected(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    for (ImageView v : dots) {
                        v.setSelected(false);
                    }
                    reset();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private int getResourceId(String name, String def) {
        // Looks resources up by name in this app's package; getIdentifier returns 0 when the name
        // is not found.
        return getResources().getIdentifier(name, def, getContext().getPackageName());
    }

    /**
     * 初始化
     *
     * @param length   密码长度
     * @param drawable 密码显示图片
     */
    private void initDots(int length, int drawable) {
        inputChars = new char[length];
        dots = new ImageView[length];
        int size = getResources().getDimensionPixelSize(getResourceId("passwd_dot_size", "dimen"));
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(drawable);
            LinearLayout.LayoutParams params = new LayoutParams(size, size);
            // Margins are raw pixels, not scaled by screen density.
            params.setMargins(8, 8, 8, 8);
            dots[i].setVisibility(View.GONE);
            addView(dots[i], params);
        }
        // Reserves the first dot's space while the row is empty.
        dots[0].setVisibility(INVISIBLE);
        maxIndex = (byte) (length - 1);
    }

    /**
     * @return boolean
     * 是否尚未输入任何字符
     */
    public boolean isEmpty() {
        return inputLength == 0;
    }

    /**
     * @param firstEntry
     * 设置是否是第一次输入
     * true 为设置密码时第一次输入密码
     * false为设置密码时第二次输入确认
     */
    public void setFirstEntry(boolean firstEntry) {
        this.firstEntry = firstEntry;
        if (!firstEntry) {//第一次输入密码
            // Runs when the first entry ends and saves what has been typed so far as the password
            // that the second entry must repeat.
            savedPassword = new char[inputLength];//保存输入的密码
            System.arraycopy(inputChars, 0, savedPassword, 0, inputLength);
        }
    }

    /**
     * 设置密码监听
     *
     * @param listener
     */
    public void setCheckListener(ICheckListener listener) {
        checkListener = listener;
    }

    /**
     * @param c     输入的字符
     * @param match true为设置密码，false为解锁
     */
    public void addChar(char c, boolean match) {
        // After ten unmatched characters, further input is dropped until reset clears inputLength.
        if (disabled || inputLength > maxIndex)
            return;

        if (inputLength <= maxIndex) {
            inputChars[inputLength] = c;
            dots[inputLength].setVisibility(View.VISIBLE);
            if (match) {
                // savedPassword is set only by setFirstEntry(false); it must be called before a match
                // check here.
                char[] PASSWD = savedPassword;
                int len = PASSWD.length;

                // The check runs only on the character that brings the input to the password's
                // length; e.g. a four-character password is compared when the fourth character
                // lands at index 3. A mismatch there is not reported, and input continues until
                // the row is full.
                if (inputLength == PASSWD.length - 1) {
                    boolean matches = true;
                    for (int i = 0; i < len; i++) {
                        if (PASSWD[i] != inputChars[i]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        for (int i = 0; i < len; i++)
                            dots[i].setEnabled(false);
                        // Returns before inputLength++, so the dots stay shown and disabled until
                        // reset; checkListener must be set by then.
                        checkListener.onPasswordMatched(new String(PASSWD));
                        if (forbiddenView != null)
                            forbiddenView.reset();
                        return;
                    }
                }
            }
        }

        inputLength++;

        // A full row counts as a failure only in match mode; otherwise the row just stops
        // accepting characters.
        if (inputLength > maxIndex&&match) {
            for (ImageView v : dots) {
                v.setSelected(true);
            }
            startAnimation(shakeAnimation);
            if (forbiddenView != null)
                forbiddenView.recordAttempt();
        }
    }

    /**
     * @param c
     * 输入的数字
     */
    public void setNumber(char c) {
        if (disabled || inputLength > maxIndex)
            return;

        if (inputLength <= maxIndex) {
            inputChars[inputLength] = c;

            // Read again for every character, so a changed PIN takes effect on the next keypress.
            char[] PASSWD = Preference.getPinChars();
            dots[inputLength].setVisibility(View.VISIBLE);

            int len = PASSWD.length;

            // Same length rule as addChar: a four-digit PIN is checked on the fourth digit.
            if (inputLength == PASSWD.length - 1) {
                boolean matches = true;
                for (int i = 0; i < len; i++) {
                    if (PASSWD[i] != inputChars[i]) {
                        matches = false;
                        break;
                    }
                }

                if (matches) {
                    for (int i = 0; i < len; i++)
                        dots[i].setEnabled(false);
                    checkListener.onPasswordMatched(new String(PASSWD));
                    if (forbiddenView != null)
                        forbiddenView.reset();
                    return;
                }
            }
        }

        inputLength++;

        if (inputLength > maxIndex) {
            for (ImageView v : dots) {
                v.setSelected(true);
            }
            // Misses 1 to 4 shake, the fifth resets immediately and clears the count, and the
            // sixth shakes again; each miss is still recorded on forbiddenView.
            failCount++;
            if (failCount < 5)
                startAnimation(shakeAnimation);
            else {
                reset();
                failCount = 0;
            }

            if (forbiddenView != null)
                forbiddenView.recordAttempt();
        }
    }

    /**
     * 删除一个字符
     */
    public void deleteChar() {
        if (disabled) return;

        // On an empty row inputLength stays 0, and only dot 0 is set INVISIBLE.
        if (inputLength > 0)
            inputLength--;
        // Hides the dot of the removed character; the first dot becomes INVISIBLE rather than GONE
        // so its space is kept, as in reset.
        if (inputLength == 0) {
            dots[inputLength].setVisibility(View.INVISIBLE);
        } else {
            dots[inputLength].setVisibility(View.GONE);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Re-enables dots disabled by a match and clears the selection left by a failed row;
        // failCount and forbiddenView are left as they are.
        inputLength = 0;
        for (ImageView v : dots) {
            v.setEnabled(true);
            v.setSelected(false);
            v.setVisibility(View.GONE);
        }
        dots[0].setVisibility(INVISIBLE);
    }

    /**
     * 重置
     */
    public void resetForbidden() {
        // Also clears the ForbiddenView state, which plain reset leaves alone.
        reset();
        if (forbiddenView != null)
            forbiddenView.reset();
    }
}
