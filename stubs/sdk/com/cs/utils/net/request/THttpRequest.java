// Plain stand-in for the cs network library: the request handed to failure callbacks (this stand-in makes none).
package com.cs.utils.net.request;

public class THttpRequest {
}
