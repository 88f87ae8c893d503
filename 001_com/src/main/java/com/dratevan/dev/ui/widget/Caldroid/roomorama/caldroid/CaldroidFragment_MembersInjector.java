/*
 * Dagger members injector that sets the userPreferences field of a CaldroidFragment: create wraps
 * a Provider, and injectMembers calls get on it once per injection and passes the result to
 * injectUserPreferences.
 */
package com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaldroidFragment_MembersInjector implements MembersInjector<CaldroidFragment>
{
	private final Provider<UserPreferences> userPreferencesProvider;

	public CaldroidFragment_MembersInjector( Provider<UserPreferences> userPreferencesProvider )
	{
		this.userPreferencesProvider = userPreferencesProvider;
	}

	public static MembersInjector<CaldroidFragment> create(
		Provider<UserPreferences> userPreferencesProvider )
	{
		return new CaldroidFragment_MembersInjector( userPreferencesProvider );
	}

	@Override
	public void injectMembers( CaldroidFragment instance )
	{
		injectUserPreferences( instance, userPreferencesProvider.get() );
	}

	/**
	 * Assigns the field directly, so the field must be visible from this package; being static, it
	 * can inject a value without any provider.
	 */
	public static void injectUserPreferences( CaldroidFragment instance, UserPreferences userPreferences )
	{
		instance.userPreferences = userPreferences;
	}
}
