/*
 * Empty abstract base type, extended by BaseResponse to give responses a common supertype.
 */
package com.cylenia.mill.http.response.model;

public abstract class Data {}
