/*
 * Shows a full-screen dialog with a title and a vertical list of option rows, and subclasses
 * implement onItemSelected to receive the option behind a tapped row. Each addItem call inflates
 * one row, fills its two text views from the option, stores the option as the row's tag and makes
 * the dialog the row's click listener. onClick then reads the tag back, hands it to onItemSelected
 * and dismisses the dialog. The close button, a touch outside and back dismiss the dialog without
 * a selection.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.ui.dialog.BaseDialog;
import com.yy.yymeet.R;

public abstract class ContactSelectDialog<T extends ContactSelectDialog.OptionItem> extends BaseDialog implements View.OnClickListener {

    public static class OptionItem {
        public String title;
        public String subtitle;

        public OptionItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    private TextView titleView;
    private LinearLayout itemContainer;

    public ContactSelectDialog(Activity context) {
        super(context, R.style.ForgroundDlg);
        this.setContentView(R.layout.dialog_contact_select);

        titleView = (TextView) findViewById(R.id.title);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Rows appear in the order they are added. The item's fields are read at once, so a null item
     * throws.
     */
    public void addItem(T item){
        String title = item.title;
        String subTitle = item.subtitle;
        View contactItem = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_select_item, null);
        TextView nameView = (TextView) contactItem.findViewById(R.id.title);
        TextView viewAccount = (TextView) contactItem.findViewById(R.id.content);
        nameView.setText(title);
        viewAccount.setText(subTitle);
        this.itemContainer.addView(contactItem);
        contactItem.setOnClickListener(this);
        contactItem.setTag(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A row reacts only if the root view of view_contact_select_item carries the id panel,
            // because the listener is set on that root view.
            case R.id.panel:
                // The tag is cast to OptionItem, so the selection arrives as the base type even
                // though rows were added as T.
                onItemSelected((OptionItem) v.getTag());
                dismiss();
                break;
        }
    }

    public abstract void onItemSelected(OptionItem item);
}
