package cihaz;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: a device's getIdentifier skips a leading "@" ("@drawable/logo"), Robolectric's
 * answers 0 for it. This shadow drops the "@" and calls the real method; robolectric.properties
 * registers it.
 */
@Implements(Resources.class)
public class CihazResources extends ShadowResources {
	@RealObject Resources gercek;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		if (name.startsWith("@"))
			name = name.substring(1);
		return reflector(ResourcesReflector.class, gercek).getIdentifier(name, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}
