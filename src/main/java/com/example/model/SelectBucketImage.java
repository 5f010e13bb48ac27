package com.example.model;

/**
 * Element type of a list in Utils; nothing reads its members yet.
 */
public class SelectBucketImage {
}
