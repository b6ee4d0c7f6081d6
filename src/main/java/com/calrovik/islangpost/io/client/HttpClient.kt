/*
 * Lets callers use the name HttpClient for ApiClient.
 */
package com.calrovik.islangpost.io.client

typealias HttpClient = ApiClient
