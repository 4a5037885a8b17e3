/*
 * Component factory with two modes chosen by kind. In one mode it delegates to another
 * registration's factory, wrapped in a systrace section labelled by name. In the other mode it
 * reads one fact about the running app from the Context held in the dependency container: the
 * install source, the target SDK, the minimum SDK or the device form factor. It then returns that
 * fact as a LibraryVersion whose library name is name. The object in component must match the
 * mode, because create casts it without checking.
 */
package app.version;

import channel.ChannelFrom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentContext;
import components.ComponentFactory;
import components.ComponentRegistration;

import container.DependencyContainer;

public final class LibraryVersionFactory implements ComponentFactory {
    public final int kind;
    public final String name;
    /**
     * Holds a ComponentRegistration when kind is nonzero and a channel source when kind is 0; a
     * mismatched pair fails with ClassCastException inside create.
     */
    public final Object component;

    public LibraryVersionFactory(int kind, String name, Object component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }

    // Kind 0 builds a LibraryVersion from the app context; any other kind runs the wrapped factory inside a trace section.
    @Override
    public final Object create(ComponentContext captures) {
        switch (this.kind) {
            default: {
                ComponentRegistration registration = (ComponentRegistration) component;
                try {
                    // The finally closes the section even when the wrapped factory throws, so
                    // begin and end calls stay paired on this thread.
                    Trace.beginSection(name);
                    return registration.factory.create(captures);
                } finally {
                    Trace.endSection();
                }
            }
            case 0: {
                String value;
                ChannelSource source = (ChannelSource) component;
                // The ComponentContext passed in must be a DependencyContainer that can supply a
                // Context, or the cast fails.
                Context ctx = (Context) ((DependencyContainer) captures).get(Context.class);
                // The source's kind picks the fact: 4 gives targetSdkVersion, 5 gives
                // minSdkVersion, 6 gives the form factor, and any other value gives the installer
                // package.
                switch (((ChannelFrom) source).kind) {
                    default: {
                        PackageManager pm = ctx.getPackageManager();
                        // PackageManager returns null when no installer is recorded, and then the
                        // value becomes an empty string.
                        String installerPackageName = pm.getInstallerPackageName(ctx.getPackageName());
                        String str = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                        value = str;
                        break;
                    }
                    case 4: {
                        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
                        // For example, a targetSdkVersion of 34 becomes "34"; a null
                        // ApplicationInfo yields an empty string.
                        String version =
                                applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        value = version;
                        break;
                    }
                    case 5: {
                        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
                        String version = applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        value = version;
                        break;
                    }
                    case 6: {
                        PackageManager pm = ctx.getPackageManager();
                        // The features are tested in a fixed order, so a device that reports both
                        // television and watch gives "tv". A device that matches none of them
                        // gives an empty string.
                        if (pm.hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else {
                            PackageManager pm2 = ctx.getPackageManager();
                            if (pm2.hasSystemFeature("android.hardware.type.watch")) {
                                value = "watch";
                            } else {
                                PackageManager pm3 = ctx.getPackageManager();
                                if (pm3.hasSystemFeature("android.hardware.type.automotive")) {
                                    value = "auto";
                                } else {
                                    PackageManager pm4 = ctx.getPackageManager();
                                    if (pm4.hasSystemFeature("android.hardware.type.embedded")) {
                                        value = "embedded";
                                    } else {
                                        value = "";
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                // name becomes libraryName, so a null name makes the constructor throw
                // NullPointerException.
                return new LibraryVersion(name, value);
            }
        }
    }
}
