package app.io;

import kotlin.jvm.functions.Function2;

public final class HttpClientConfig {
    public final BackoffSettings defaults = new BackoffSettings(2, null);
    public RetryPredicate engine;
    public int version;
    public ExceptionRetryPredicate resolver;
    public Function2 handler = new MultiFunction(0);
    public RetryDelay pipeline = new RetryDelay();

    /**
     * Field initializers run before this body, so defaults, handler and pipeline already exist
     * when the resolver is built.
     */
    public HttpClientConfig() {
        this.version = 3;
        this.engine = new RetryPredicate(false);
        this.resolver = new ExceptionRetryPredicate(new MultiFunction(1), 0);
    }
}
