package com.alterel.base.crash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Lists the crash logs of LogActivity by file name; tapping one shows its text in the editor.
 */
class LogListAdapter extends BaseAdapter {
    private final LogActivity activity;

    LogListAdapter(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.logFiles == null ? 0 : activity.logFiles.length;
    }

    @Override
    public File getItem(int position) {
        return activity.logFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        final File file = getItem(position);
        view.setPadding(24, 24, 24, 24);
        view.setText(file.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.editText.setText(readFile(file));
                activity.editText.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            sb.append(e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                    // nothing more to do
                }
            }
        }
        return sb.toString();
    }
}
