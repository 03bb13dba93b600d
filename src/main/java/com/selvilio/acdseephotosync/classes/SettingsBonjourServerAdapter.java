/*
 * Acts as a change signal rather than a list. It reports zero items and only overrides
 * notifyDataSetChanged, which rewrites the two default-target text views through
 * DefaultTargetParams.SetDefaultTargetText each time a change is signalled.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvilio.acdseephotosync.utils.DefaultTargetParams;

/**
 * List-less adapter registered with NSDServiceBrowser by SettingsActivity:
 * refreshes the "default target X on host" text when the discovered targets change
 */
public class SettingsBonjourServerAdapter extends BaseAdapter
{
    private final Context context;
    private final TextView textViewTargetName;
    private final TextView textViewTargetOn;

    public SettingsBonjourServerAdapter(Context context, TextView textViewTargetName, TextView textViewTargetOn)
    {
        this.context = context;
        this.textViewTargetName = textViewTargetName;
        this.textViewTargetOn = textViewTargetOn;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // If any constructor argument is null, the text refresh is skipped; the base notification
        // still goes out.
        if (context != null && textViewTargetName != null && textViewTargetOn != null)
        {
            DefaultTargetParams.SetDefaultTargetText(textViewTargetName, textViewTargetOn, context);
        }
    }

    @Override
    public int getCount()
    {
        // With zero items, a list never asks for a row view, so getView simply returns the
        // recycled view.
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
