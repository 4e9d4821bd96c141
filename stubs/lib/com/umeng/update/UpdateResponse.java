/* Part of the plain stand-in of the Umeng update service: the answer of an update check. */
package com.umeng.update;

public class UpdateResponse {
}
