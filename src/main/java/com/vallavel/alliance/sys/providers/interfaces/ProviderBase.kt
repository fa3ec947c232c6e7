package com.vallavel.alliance.sys.providers.interfaces

/** Marks a class that ProviderManager keeps. */
interface ProviderBase
