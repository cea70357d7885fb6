/*
 * Empty interface that declares no endpoints or other members.
 */
package com.bellelio.app.bookstore.http.service;

public interface BaseApi {
}
