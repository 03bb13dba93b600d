// Stand-in for the DragSelectRecyclerView library (com.michaelflisar), which no registry serves here:
// only the members this app calls.
package com.michaelflisar.dragselectrecyclerview;

import java.util.HashSet;
import java.util.Set;

/** Turns the raw range changes of a DragSelectTouchListener into selection updates, according to a Mode. */
public class DragSelectionProcessor implements DragSelectTouchListener.OnAdvancedDragSelectListener
{
    public enum Mode
    {
        /** Items entering the range are selected, items leaving it are deselected. */
        Simple,
        /** Items entering the range are toggled, items leaving it get their original state back. */
        ToggleAndUndo,
        /** The first item is toggled; items entering get its new state, items leaving get their original state. */
        FirstItemDependent,
        /** Same as FirstItemDependent here. */
        FirstItemDependentToggleAndUndo
    }

    public interface ISelectionHandler
    {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler selectionHandler;
    private Mode mode = Mode.Simple;
    private final Set<Integer> originalSelection = new HashSet<>();
    private boolean firstWasSelected = false;

    public DragSelectionProcessor(ISelectionHandler selectionHandler)
    {
        this.selectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode)
    {
        this.mode = mode;
        return this;
    }

    @Override
    public void onSelectionStarted(int start)
    {
        originalSelection.clear();
        Set<Integer> selection = selectionHandler.getSelection();
        if (selection != null)
        {
            originalSelection.addAll(selection);
        }
        firstWasSelected = selectionHandler.isSelected(start);
        if (mode == Mode.Simple)
        {
            selectionHandler.updateSelection(start, start, true, true);
        }
        else
        {
            selectionHandler.updateSelection(start, start, !firstWasSelected, true);
        }
    }

    @Override
    public void onSelectionFinished(int end)
    {
        originalSelection.clear();
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected)
    {
        if (mode == Mode.Simple)
        {
            selectionHandler.updateSelection(start, end, isSelected, false);
            return;
        }
        if (isSelected && mode != Mode.ToggleAndUndo)
        {
            selectionHandler.updateSelection(start, end, !firstWasSelected, false);
            return;
        }
        for (int i = start; i <= end; i++)
        {
            boolean wasSelected = originalSelection.contains(i);
            // entering (ToggleAndUndo only): toggle; leaving: restore the original state
            selectionHandler.updateSelection(i, i, isSelected ? !wasSelected : wasSelected, false);
        }
    }
}
