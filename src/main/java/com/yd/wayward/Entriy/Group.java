package com.yd.wayward.Entriy;

/**
 * 集团
 */
public class Group {
}
