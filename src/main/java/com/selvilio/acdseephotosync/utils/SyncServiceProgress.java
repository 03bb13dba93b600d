/*
 * Tracks one sync run as two sets of item hash codes, one for items still left and one for items
 * already finished. It is Parcelable so progress can be sent between components, and both sets go
 * through the parcel as string lists in a fixed order. The copy constructor gives each copy its
 * own sets, and checkNull reports whether either set is missing.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SyncServiceProgress implements Parcelable
{
	// Hash codes of items not finished yet, and of items already finished
	public Set<String> itemLeftHashCodesStrHashSet;
	/**
	 * Sets, so each hash code is counted once however often it is added.
	 */
	public Set<String> itemFinishedHashCodesStrHashSet;

	/**
	 * Starts with both sets empty, so a fresh object passes checkNull.
	 */
	public SyncServiceProgress() {
		itemFinishedHashCodesStrHashSet = new HashSet<>();
		itemLeftHashCodesStrHashSet = new HashSet<>();
	}

	public static boolean checkNull(SyncServiceProgress progress) {
		if (progress == null) {
			return true;
		}

		if (progress.itemLeftHashCodesStrHashSet == null ||
				progress.itemFinishedHashCodesStrHashSet == null
		) {
			return true;
		}

		return false;
	}

	// Copy constructor
	public SyncServiceProgress(SyncServiceProgress other)
	{
		// do not check param
		itemLeftHashCodesStrHashSet = new HashSet<>();
		// New sets are filled from the source, so later changes to either copy's sets do not show
		// in the other; the strings themselves are shared.
		itemLeftHashCodesStrHashSet.addAll(other.itemLeftHashCodesStrHashSet);

		itemFinishedHashCodesStrHashSet = new HashSet<>();
		itemFinishedHashCodesStrHashSet.addAll(other.itemFinishedHashCodesStrHashSet);
	}

	public SyncServiceProgress(Parcel in)
	{
		// Reads the finished list first and the left list second, matching writeToParcel; swapping
		// either order would swap the two sets.
		ArrayList<String> finishedHashCodes = new ArrayList<>();
		ArrayList<String> leftHashCodes = new ArrayList<>();
		in.readStringList(finishedHashCodes);
		itemFinishedHashCodesStrHashSet = new HashSet<>();
		itemFinishedHashCodesStrHashSet.addAll(finishedHashCodes);
		in.readStringList(leftHashCodes);
		itemLeftHashCodesStrHashSet = new HashSet<>();
		itemLeftHashCodesStrHashSet.addAll(leftHashCodes);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(
			Parcel dest,
			int flags )
	{
		// Sets are copied into lists because Parcel writes string lists; membership survives the
		// round trip, but the order from the HashSet is not fixed.
		ArrayList<String> finishedHashCodes = new ArrayList<>();
		ArrayList<String> leftHashCodes = new ArrayList<>();
		finishedHashCodes.addAll(itemFinishedHashCodesStrHashSet);
		leftHashCodes.addAll(itemLeftHashCodesStrHashSet);
		dest.writeStringList(finishedHashCodes);
		dest.writeStringList(leftHashCodes);
	}

	/**
	 * Android rebuilds progress objects from a parcel through this static CREATOR.
	 */
	public static final Creator CREATOR = new Creator()
	{
		@Override
		public SyncServiceProgress createFromParcel(Parcel in)
		{
			return new SyncServiceProgress(in);
		}

		@Override
		public SyncServiceProgress[] newArray(int size)
		{
			return new SyncServiceProgress[size];
		}
	};

}
