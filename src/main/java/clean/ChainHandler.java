package clean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a request to the registered handlers in order; each handler either
 * handles it or hands it back to this chain, which moves on to the next one.
 */
public
class ChainHandler implements ActionHandler {

    /**
     * Handlers are tried in the order they were added.
     */
    private List<ActionHandler> handlers =  new ArrayList<>();

    /**
     * Returns this so that additions can be chained.
     */
    public ChainHandler addHandler(ActionHandler handler){
        handlers.add(handler);
        return this;
    }

    /**
     * One cursor is shared by all requests. Call reset() before each new request.
     */
    private int index ;

    public void reset(){
        index = 0;
    }

    @Override
    public void handle(Activity activity,CleanItem item,int requestCode, ActionHandler handlerChain) {
        // If no handler takes the code, the request ends silently.
        if(index == handlers.size()){
            return;
        }
        ActionHandler handler = handlers.get(index);
        index++;
        // This chain is passed on instead of handlerChain, so a handler's forward returns here.
        handler.handle(activity,item,requestCode,this);
    }
}
