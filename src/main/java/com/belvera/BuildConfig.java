package com.belvera;

public final class BuildConfig {
}
