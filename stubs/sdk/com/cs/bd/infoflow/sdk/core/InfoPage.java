// Plain stand-in for the info-flow SDK: one page (tab) of the info list.
package com.cs.bd.infoflow.sdk.core;

public class InfoPage {
}
