package com.solvenix.market.myApi;

import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

/**
 * MyApi request initializer for setting properties like key and userIp (set through
 * {@link MyApi.Builder#setMyApiRequestInitializer}).
 */
public class MyApiRequestInitializer extends CommonGoogleJsonClientRequestInitializer {
}
