/*
 * Subclasses the identity library's information provider, adding and overriding nothing.
 */
package com.amazon.android.surprise;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

public class AmazonSurpriseInformationProvider extends MAPInformationProvider {
}
