package br.com.brisaro.exception;

/**
 * The Class InvalidDataException.
 * 
 */
public class InvalidDataException extends Exception {}
