/*
 * Marks the text view as selected right after construction, in all three constructors, so that a
 * marquee ellipsize set on it can scroll without the view holding focus.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.bo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        guardEditMode();
        enableMarquee();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guardEditMode();
        enableMarquee();
    }

    public MyTextView(Context context) {
        super(context);
        guardEditMode();
        enableMarquee();
    }

    private void guardEditMode() {
        if (this.isInEditMode())
            return;
    }

    private void enableMarquee() {
        setSelected(true);
    }

}
