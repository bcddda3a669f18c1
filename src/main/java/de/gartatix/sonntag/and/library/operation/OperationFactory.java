package de.gartatix.sonntag.and.library.operation;

import de.gartatix.sonntag.and.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Makes operations with their members injected and postConstruct run; the caller starts them.
 */
@Singleton
public class OperationFactory {
    private final ObjectGraph _graph;

    @Inject
    public OperationFactory(ObjectGraph graph) {
        _graph = graph;
    }

    private <T extends Operation<?>> T prepare(T operation) {
        _graph.inject(operation);
        operation.postConstruct();
        return operation;
    }

    /**
     * Parses the folio's articles outward from the given one.
     */
    public FolioParse createFolioParse(Folio folio, int initialArticleIndex) {
        return prepare(new FolioParse(folio, initialArticleIndex));
    }

    public SignIn createSignIn(String userName, String password) {
        return prepare(new SignIn(userName, password));
    }

    public SignOut createSignOut() {
        SignOut signOut = _graph.get(SignOut.class);
        signOut.postConstruct();
        return signOut;
    }
}
