/*
 * Dagger module that supplies the graph with the JungApplication instance passed to its
 * constructor; each call to provideApplication returns that same object.
 */
package de.nortemex.jungapp.injection.modules;

import dagger.Module;
import dagger.Provides;

import de.nortemex.jungapp.JungApplication;

@Module
public class ApplicationModule {

  private final JungApplication application;

  public ApplicationModule(JungApplication application) {
    this.application = application;
  }

  @Provides @ApplicationScope public JungApplication provideApplication() {
    return application;
  }
}
