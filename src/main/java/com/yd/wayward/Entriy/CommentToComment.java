package com.yd.wayward.Entriy;

//评论评论
public class CommentToComment {
}
