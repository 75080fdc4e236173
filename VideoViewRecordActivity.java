package com.belvera.ui.activity;
public class VideoViewRecordActivity extends android.app.Activity {}
