var invisiblenicks = ['Ghost'];
