/*
 * Groups one target's Bonjour discovery info with its paired properties; both start as null.
 */
package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

public class TargetInfo
{
   public BonjourServerInfo m_bonjourInfo = null;
   public PairedTargetProperties m_pairedTargetInfo = null;
}
