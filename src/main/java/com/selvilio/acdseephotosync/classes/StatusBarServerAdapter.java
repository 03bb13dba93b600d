package com.selvilio.acdseephotosync.classes;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvilio.acdseephotosync.utils.MessageType;

/**
 * List-less adapter registered with NSDServiceBrowser: tells MainActivity's handler (NSD_CHANGED)
 * that the discovered targets changed, so the default target and the status bar get refreshed
 */
public class StatusBarServerAdapter extends BaseAdapter
{
    private final Handler mHandler;

    public StatusBarServerAdapter(Handler handler)
    {
        mHandler = handler;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if (mHandler != null)
        {
            // Sent on every notify, repeats included; with a null handler only the registered
            // observers hear of the change.
            mHandler.sendEmptyMessage(MessageType.NSD_CHANGED);
        }
    }

    @Override
    public int getCount()
    {
        // Always empty, so a list view bound to this adapter draws nothing.
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return convertView;
    }
}
