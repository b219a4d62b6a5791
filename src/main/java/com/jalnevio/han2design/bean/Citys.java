/*
 * Empty class with no fields or methods.
 */
package com.jalnevio.han2design.bean;

public class Citys{
}
