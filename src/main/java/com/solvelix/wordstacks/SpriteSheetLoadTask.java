/*
 * Loads an image and cuts it into a row-by-column SpriteSheet. It hands the sheet, or null on
 * failure, to the callback with the key. init() must come before launch(), which registers the
 * task with ListenerRegistry.
 */
package com.solvelix.wordstacks;

class SpriteSheetLoadTask extends ImageLoadTask implements Callback3  {

    @Override
    public final void run() {
    	// While the load is still busy, run() returns early and the task stays registered.
    	if ( isBusy() ) return;
    	ListenerRegistry.unregister( this );
    	if ( succeeded ) { surface.getHeight();
			
			
			SpriteSheet sheet = new SpriteSheet(); sheet.self();   
			
			sheet.initGrid( surface, row, col ); callback.onEvent( sheet,  key, this );
		} else { callback.onEvent( null, key, this );
		}
		}
    
    @Override
    public final void launch( ) {
		ListenerRegistry.register(this);
		super.launch();
    }
    
   Listener2 callback = null; String key="";int row=0, col=0;
    
    public final SpriteSheetLoadTask init( String key, int row, int col, Listener2 callback ) { 
    	super.initialize();
    	loader	=	RenderState.view;
		this.key	=	key;path =	PlatformUtils.resolvePath( this.key);
		this.row	=	row; this.col	=	col; this.callback	=	callback;
    	return this;}
    
    
}
