/*
 * Navigates a list control whose rows come from a data accessor, often an HF query, and keeps the
 * control's selection consistent with it. setLabel takes a command label, compared
 * case-insensitively with decoded table entries, and either re-runs the query, rewinds to the
 * first row, scrolls, closes, or reports an unknown command. When a command has run or rewound the
 * data, the first row is selected and PCode events fire. close trims the selection when the item
 * count shrinks. Scroll position is stored in the model, and several layout hooks do nothing.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;
import fr.pcsoft.wdjava.ui.PCodeCaller;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampSelectionModel;
import fr.pcsoft.wdjava.ui.champs.ModelChamp;

public abstract class RequeteNavigator extends AbstractGrid
{
	/**
	 * The three entries are decoded once, at class load. Entries 1 and 2 are commands accepted by
	 * setLabel, and entry 0 is the message format used for an unknown label.
	 */
	private static final String[] lookupStrings= { decodeString( prepareChars("")), decodeString( prepareChars("")), decodeString( prepareChars("")) }; 
	@Override
	public void setLabel(String label) 
	{
		// bHasExecuted decides, at the end of the method, whether row 0 is selected; only paths
		// that call setIndex(0) set it.
		boolean bHasExecuted= false;
		boolean bDoTestEvent= false;

		if ( label.equalsIgnoreCase( lookupStrings[1]) || label.equalsIgnoreCase("") )
		{
			bDoTestEvent= label.equalsIgnoreCase( lookupStrings[1]);

			// Event 14 here and event 35 in the finally block bracket the work, so event 35 still
			// fires if the accessor calls throw.
			if ( bDoTestEvent ) {
				( (PCodeCaller)model).appelPCode( 14);
			}	

			try
			{				
				// A query that found results or never ran is re-run through the entry-2 command;
				// any other accessor is just rewound to index 0.
				if( accessor!=null 
				&& accessor.isRequete() 
				&& (((RequeteHF)accessor).isResultFound() || !((RequeteHF)accessor).isExecuted()))
				{
					// the nested call selects the first row itself
					bHasExecuted= false;
					setLabel( lookupStrings[2]);

				}else {	
					bHasExecuted= true;
					setIndex( 0);
				}
			} finally 
			{
				if ( bDoTestEvent )
				{
					( (PCodeCaller)model).appelPCode( 35);
				}
			}
		}
		else if ( label.equalsIgnoreCase( lookupStrings[2]) )
		{
			if ( !accessor.isRequete() )
			{
				// For a non-query accessor, the recursive call lands in the first branch, where
				// isRequete() is false, so it rewinds to index 0 and selects that row.
				this.setLabel("");
			}
			else
			{
				prepareExecution();
				// On failure, the error message is built from two HF error texts, the second
				// filling the first's placeholder, and bHasExecuted stays false, so no row is
				// selected.
				if ( !( (RequeteHF)accessor).execute("", 0, null, true) )
				{
					String item= WDAPIHF.hErreurInfo(1089).getString();
					String lookup= WDAPIHF.hErreurInfo(1070).getString();
					WDErreurManager.reportError(StringResources.getMainFormatted(item, new String[] {lookup}));	
				}
				else
				{
					// mainItem is taken from the accessor only when the second parameter is empty.
					if ( parameters[1].equals("") ) {
						mainItem= accessor.getMainItem();
					}
					bHasExecuted= true;
					this.setIndex( 0);
				}
			}
		}
		else if ( label.equalsIgnoreCase("") )
		{
			this.setIndex( this.getFirstVisibleIndex());		
		}
		else if ( label.equalsIgnoreCase("") )
		{
			this.close();
			this.computeOffset( true, true);
		} 
		else
		{
			WDErreurManager.reportError( StringResources.getMainFormatted(lookupStrings[0], label));
		}	

		if ( bHasExecuted && this.getCount()>0 )
		{
			ChampSelectionModel selection = model.getSelectionModel();
			selection.setSelection( 0, 0);
			// Event 33 fires only when the selection mode is not 99 and row 0 actually ended up
			// selected.
			if ( selection.getSelectionMode()!=99  )
			{
				if ( selection.isSelected( 0)) {
					((Champ)model).appelPCode( 33);
				}
			}
		}		
	}
	@Override
	public int getRowCount()
	{
		// This is the model's maximum visible row count plus IS_ANDROID.
		return model.getMaxVisibleRowCount()+IS_ANDROID;
	}

	@Override
	public void close() 
	{
		int nbContentItemsBefore = this.getCount();
		super.close();
		int nbContentItemsAfter = this.getCount();
		// For example, with 10 items shrinking to 4 and single row 7 selected, 7 is not below 4,
		// so the selection moves to row 3; a selection on row 2 survives the removal of rows 4 to
		// 9.
		if ( nbContentItemsBefore>nbContentItemsAfter && nbContentItemsAfter>=0 )
		{
			ChampSelectionModel selection = model.getSelectionModel();

			if ( nbContentItemsAfter==0 ) {
				selection.clearSelection();
			} else  
			{
				if ( selection.isMultipleSelection() || selection.getSelectionIndex()<nbContentItemsAfter ) {
					selection.removeSelectionInterval( nbContentItemsAfter, nbContentItemsBefore-1);
				}
				else {
					selection.setSelection( nbContentItemsAfter-1, nbContentItemsAfter-1);
				}				
			}
		}
	}

	@Override
	protected void refreshLayout() {
		// NOP

	}

	@Override
	protected boolean hasPendingLoad() 
	{
		// For example, with the first visible index at 5, 10 visible rows, IS_ANDROID at 1 and 14
		// items, 5+10-1=14, which is at least 14, so this returns true.
		return ((getFirstVisibleIndex()+this.getVisibleCount( false))-IS_ANDROID) >= getCount();
	}

	@Override
	protected void onItemsChanged() {
		// NOP

	}

	@Override
	public void setFirstVisibleIndex(int index, boolean isScrolling) {
		// isScrolling is ignored; getFirstVisibleIndex reads this value back from the model.
		model.setFirstVisibleElement( index);
	}

	@Override
	protected void updateBindings() {
		// NOP
	}

	@Override
	protected void clearLayout() {
		// NOP
	}
	@Override
	public int getFirstVisibleIndex() {
		return model.getFirstVisibleElement();
	}

	@Override
	public int getRowCount(boolean isColumn) {
		return getSize();
	}

	@Override
	public void setScrollOffset(int offset) {
		// NOP
	}

	public RequeteNavigator(ModelChamp model) {
		super(model);
	}
	// XOR-decodes an entry of the string table
	private static String decodeString(final char[] chars) {
		final int len = chars.length;
		// The key cycles through five values by i % 5; each char is XORed in place, and the result
		// is interned.
		for (int i = 0; len > i; i++) {
			final char c = chars[i];
			final int j = i % 5;
			final char decodeKey = (char) ((j != 0) ? ((j != 1) ? ((j != 2) ? ((j != 3) ? 106 : 48) : 63) : 7) : 116);
			chars[i] = (char) (c ^ decodeKey);
		}
		return new String(chars).intern();
	}
	private static char[] prepareChars(final String str) {
		final char[] chars = str.toCharArray();
		// One-character input gets an extra XOR before decoding.
		if (chars.length < 2) {
			chars[0] = (char) ((int) chars[0] ^ 0x6a);
		}
		return chars;

	}
}
