// Plain stand-in for the info-flow SDK: a callback handed to the list adapters (none of its calls is used here).
package com.cs.bd.infoflow.sdk.core.util;

public interface Callback<T> {
}
