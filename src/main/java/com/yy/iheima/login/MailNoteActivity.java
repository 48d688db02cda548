/*
 * Shows a static note page whose two note lines become visible only when it is opened with
 * extra_from_page 3 (from reset). Pages 1 (bind) and 2 (sign-up), and the default of 1 when the
 * extra is absent, hide both lines.
 */
package com.yy.iheima.login;

import android.os.Bundle;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.R;

public class MailNoteActivity extends BaseActivity {
    private MutilWidgetRightTopbar topbar;
    private View firstNoteView, secondNoteView;
    private int fromPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903276);
        fromPage = getIntent().getIntExtra("extra_from_page", 1);

        topbar = (MutilWidgetRightTopbar)this.findViewById(2131690594);
        topbar.setTitle(2131231667);

        firstNoteView = this.findViewById(R.id.layout_first_line);
        secondNoteView = this.findViewById(R.id.layout_second_line);

        // Values other than 1, 2 or 3 leave both lines at their layout visibility.
        if (fromPage == 1 || fromPage == 2) {
            firstNoteView.setVisibility(View.GONE);
            secondNoteView.setVisibility(View.GONE);
        } else if (fromPage == 3) {
            firstNoteView.setVisibility(View.VISIBLE);
            secondNoteView.setVisibility(View.VISIBLE);
        }
    }
}
